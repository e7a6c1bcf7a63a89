/*
 * Registers the perps navigation destinations on a NavGraphBuilder: market and position details,
 * opening, managing and closing a position, DeFi, trading and QR deposits, and withdrawals. Each
 * destination reads its string arguments off its back stack entry, wraps its screen in a chrome
 * screen or bottom sheet, and wires the screen's callbacks to navigateTo, popBackStack or
 * backNavigation. Steps pass data forward as nav arguments (ids, tickers, enum names read back
 * with valueOf, or JSON-encoded payloads), and some hand results back by writing into the previous
 * entry's savedStateHandle. Two private helpers, WithMarket and WithPosition, fetch a market once
 * or watch a live position and draw their content only while a value is present. Callbacks that
 * navigate from a coroutine launch it on Dispatchers.Main in a scope remembered by the
 * destination.
 */
package com.blockchain.perps.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.perps.presentation.deposit.trading.PerpsTradingDepositEnterAmountScreen
import com.blockchain.coincore.Coincore
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.presentation.withdrawals.WithdrawFundsBottomSheet
import com.blockchain.perps.presentation.withdrawals.WithdrawalAssetScreen
import com.blockchain.perps.presentation.withdrawals.WithdrawalDestination
import com.blockchain.perps.presentation.withdrawals.WithdrawalEnterAmountScreen
import com.blockchain.perps.presentation.withdrawals.toWithdrawalDestination
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.presentation.allmakrets.AllMarketsScreen
import com.blockchain.perps.presentation.allpositions.AllPositionsScreen
import com.blockchain.perps.presentation.details.MarketDetailsScreen
import com.blockchain.perps.presentation.intro.PerpsIntroduction
import com.blockchain.perps.presentation.deposit.DepositFundsBottomSheet
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.perps.presentation.deposit.defi.DEFI_DEPOSIT_DISMISS_KEY
import com.blockchain.perps.presentation.deposit.defi.DefiDepositAssetScreen
import com.blockchain.perps.presentation.deposit.defi.DefiDepositExplanationBottomSheet
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountScreen
import com.blockchain.perps.presentation.deposit.trading.QrDepositScreen
import com.blockchain.perps.presentation.deposit.trading.TradingDepositAssetScreen
import com.blockchain.perps.presentation.viewmodel.TradingDepositOrigin
import info.blockchain.balance.Money
import kotlinx.serialization.json.Json
import com.blockchain.perps.presentation.details.PositionDetailsScreen
import com.blockchain.perps.presentation.details.SelectIntervalBottomSheet
import com.blockchain.perps.presentation.positions.OpenPositionConfirmationScreen
import com.blockchain.perps.presentation.positions.PositionEnterAmountScreen
import com.blockchain.perps.presentation.positions.UpdateLeverageSheet
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.outcome.getOrNull
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import org.koin.compose.koinInject
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.createPerpsOpenPositionScope
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.markets.domain.marketsFiat
import info.blockchain.balance.AssetCatalogue
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.manage.FlipPositionSheet
import com.blockchain.perps.presentation.manage.ManagePositionSheet
import com.blockchain.perps.presentation.manage.UpdateMarginEnterAmountScreen
import com.blockchain.perps.presentation.positions.ClosePositionConfirmation
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The destinations reach forward screens through navController and go back by passing their own
 * entry to backNavigation.navigateBack; receive is handed to both deposit amount screens as their
 * receive action.
 */
fun NavGraphBuilder.perpsGraph(
    backNavigation: BackNavigation,
    navController: NavHostController,
    receive: (SingleAccount) -> Unit,
) {
    // The market detail reads its market id under a literal key; AllMarkets sends it under that
    // same literal.
    composable(destination = PerpsDestination.MarketView) {
        ChromeSingleScreen {
            // The non-null assertion throws if the entry was opened without this argument, so
            // every navigation to MarketView must supply it.
            val marketDetailsArg =
                it.arguments?.getComposeArgument("PerpsMarketDetailsArg")!!

            // A null interval from the screen is ignored, so no sheet opens; openPosition sends
            // the side as its enum name, which the amount step turns back into a PositionSide.
            MarketDetailsScreen(
                onBackPressed = { backNavigation.navigateBack(backStackEntry = it) },
                marketId = marketDetailsArg,
                selectInterval = { interval ->
                    interval?.let {
                        // Only the interval's apiCode travels; the interval sheet rebuilds the
                        // CandlesInterval from it.
                        navController.navigateTo(
                            destination = PerpsDestination.SelectCandleInterval,
                            listOf(NavArgument(key = "SelectedIntervalArg", value = it.apiCode))
                        )
                    }
                },
                positionDetails = {
                    navController.navigateTo(
                        PerpsDestination.PositionView,
                        listOf(NavArgument("PerpsPositionDetailsArg", it))
                    )
                },
                openPosition = { side, marketId ->
                    navController.navigateTo(
                        PerpsDestination.OpenPositionEnterAmount,
                        listOf(NavArgument(PerpsPositionSideArg, side.name), NavArgument(PerpsMarketDetailsArg, marketId))
                    )
                }
            )
        }
    }

    // Opening a position: the amount, the leverage sheet over it, then the confirmation. The
    // amount screen opens the transaction's scope and closes it when it leaves the back stack.
    composable(PerpsDestination.OpenPositionEnterAmount) { entry ->
        val marketId = entry.arguments?.getComposeArgument(PerpsMarketDetailsArg)!!
        // valueOf throws IllegalArgumentException for a name that is not a PositionSide constant;
        // the round trip holds because the market screen sends side.name.
        val side = PositionSide.valueOf(entry.arguments?.getComposeArgument(PerpsPositionSideArg)!!)
        ChromeSingleScreen {
            // Until the market has loaded, or if its lookup fails, the screen draws nothing inside
            // the chrome.
            WithMarket(marketId) { market ->
                PositionEnterAmountScreen(
                    onBackClick = { backNavigation.navigateBack(entry) },
                    onPreviewClick = { navController.navigateTo(PerpsDestination.OpenPositionConfirmation) },
                    onLeverageClick = {
                        navController.navigateTo(
                            PerpsDestination.UpdateLeverageBottomSheet,
                            listOf(NavArgument(PerpsMarketDetailsArg, marketId))
                        )
                    },
                    onDepositClick = { navController.navigateTo(PerpsDestination.DepositFundsBottomSheet) },
                    side = side,
                    market = market,
                    updateMarket = {}
                )
            }
        }
    }

    // The leverage sheet gets the market id rather than the market and loads it again through its
    // own WithMarket.
    bottomSheet(destination = PerpsDestination.UpdateLeverageBottomSheet) { entry ->
        val marketId = entry.arguments?.getComposeArgument(PerpsMarketDetailsArg)!!
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            // The sheet body stays empty until its own fetch of the market returns a value.
            WithMarket(marketId) { market ->
                UpdateLeverageSheet(onDismiss = { backNavigation.navigateBack(entry) }, market = market)
            }
        }
    }

    // The confirmation takes no arguments; it works on the transaction held in the scope the
    // amount step opened.
    composable(PerpsDestination.OpenPositionConfirmation) { entry ->
        ChromeSingleScreen {
            // Closing and exiting both pop back to the market view, keeping it (inclusive is
            // false) and dropping the amount and confirmation entries above it; auto close opens
            // the TP/SL screen in NewPosition mode.
            OpenPositionConfirmationScreen(
                onBackClick = { backNavigation.navigateBack(entry) },
                onCloseClick = { navController.popBackStack(PerpsDestination.MarketView.route, inclusive = false) },
                exitToMarket = { navController.popBackStack(PerpsDestination.MarketView.route, inclusive = false) },
                onAutoCloseClick = {
                    navController.navigateTo(
                        PerpsDestination.AutoClosePosition,
                        listOf(NavArgument(PerpsTpSlModeArg, TpSlMode.NewPosition.name))
                    )
                },
            )
        }
    }

    // The position detail reads its id under a literal key, the one MarketView and AllPositions
    // send.
    composable(PerpsDestination.PositionView) {
        ChromeSingleScreen {
            val perpsPositionDetailsArg =
                it.arguments?.getComposeArgument("PerpsPositionDetailsArg")!!

            // The same id is forwarded to the manage and close sheets, which look the position up
            // again in the live data.
            PositionDetailsScreen(
                onBackPressed = {
                    backNavigation.navigateBack(it)
                },
                positionId = perpsPositionDetailsArg,
                onManage = {
                    navController.navigateTo(
                        PerpsDestination.ManagePositionBottomSheet,
                        listOf(NavArgument(PerpsPositionDetailsArg, perpsPositionDetailsArg))
                    )
                },
                onClose = {
                    navController.navigateTo(
                        PerpsDestination.ClosePositionBottomSheet,
                        listOf(NavArgument(PerpsPositionDetailsArg, perpsPositionDetailsArg))
                    )
                }
            )
        }
    }

    // A missing argument or an api code that fromApiCodeOrNull cannot map ends in error, which
    // throws IllegalStateException rather than opening the sheet with no interval.
    bottomSheet(destination = PerpsDestination.SelectCandleInterval) { backStackEntry ->
        val selectedInterval =
            backStackEntry.arguments?.getComposeArgument("SelectedIntervalArg")?.let(
                CandlesInterval.Companion::fromApiCodeOrNull
            ) ?: error("Missing selected interval")

        // The controller comes from the chrome composition local, not from the navController
        // parameter of the graph.
        val chromeNavController = localNavControllerProvider.current
        // Remembered per controller, so the entry under the sheet is captured once when the sheet
        // first composes and is not re-read on later recompositions.
        val previousEntry = remember(chromeNavController) { chromeNavController.previousBackStackEntry }

        // Dismissing the sheet and the sheet's own dismiss both pop this entry.
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // A chosen interval is written as its apiCode under SELECTED_INTERVAL into the entry
            // below the sheet for that screen to read; with no entry below, the choice is dropped.
            SelectIntervalBottomSheet(
                dismiss = { backNavigation.navigateBack(backStackEntry) },
                selectedInterval = selectedInterval,
                onIntervalUpdated = { selection ->
                    previousEntry?.savedStateHandle?.set("SELECTED_INTERVAL", selection.apiCode)
                }
            )
        }
    }

    // Managing a position from its detail: the manage sheet leads to a flip or a margin update;
    // closing asks first, then closes the whole position at the mark price.
    bottomSheet(destination = PerpsDestination.ManagePositionBottomSheet) { entry ->
        val positionId = entry.arguments?.getComposeArgument(PerpsPositionDetailsArg)!!
        // The orders service is taken from payloadScope, unlike the asset catalogue beside it.
        val ordersService = koinInject<PerpsOrdersService>(scope = payloadScope)
        val assetCatalogue = koinInject<AssetCatalogue>()
        // Work launched here belongs to the sheet's composition and is cancelled if the sheet
        // leaves it.
        val scope = rememberCoroutineScope()
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            // While the position is absent from the live user data, the sheet shows no content;
            // once it closes, the content disappears.
            WithPosition(positionId) { position ->
                ManagePositionSheet(
                    side = position.side,
                    onClose = { backNavigation.navigateBack(entry) },
                    onEditTpSl = {
                        // The exit orders are edited on a transaction made from the position and
                        // its open orders, in a scope the TP/SL screen closes.
                        scope.launch(Dispatchers.Main) {
                            // A failed open orders request is treated as no open orders rather
                            // than stopping the edit.
                            val openOrders = ordersService.openOrders(position.market).getOrNull().orEmpty()
                            // The scope must exist before the next line asks it for the
                            // transaction processor, so this call comes first.
                            createPerpsOpenPositionScope()
                            // The processor is filled from the markets fiat, the position and its
                            // open orders before the TP/SL screen is shown, so that screen opens
                            // on a prepared transaction.
                            perpsOpenPositionScope.get<PositionTransactionProcessor>()
                                .initFromPosition(assetCatalogue.marketsFiat(), position, openOrders)
                            // popUpTo with inclusive removes the manage sheet, so going back from
                            // TP/SL lands on the position detail; the same holds for flip and
                            // margin below.
                            navController.navigateTo(
                                PerpsDestination.AutoClosePosition,
                                listOf(NavArgument(PerpsTpSlModeArg, TpSlMode.EditPosition.name))
                            ) { popUpTo(entry.destination.id) { inclusive = true } }
                        }
                    },
                    onFlip = {
                        navController.navigateTo(
                            PerpsDestination.FlipPositionBottomSheet,
                            listOf(NavArgument(PerpsPositionDetailsArg, positionId))
                        ) { popUpTo(entry.destination.id) { inclusive = true } }
                    },
                    onUpdateMargin = { mode ->
                        navController.navigateTo(
                            PerpsDestination.UpdateMargin,
                            listOf(NavArgument(PerpsUpdateMarginArg, mode.name), NavArgument(PerpsPositionDetailsArg, positionId))
                        ) { popUpTo(entry.destination.id) { inclusive = true } }
                    },
                )
            }
        }
    }

    // The close confirmation looks up the position by its id again and closes it through the
    // orders service.
    bottomSheet(destination = PerpsDestination.ClosePositionBottomSheet) { entry ->
        val positionId = entry.arguments?.getComposeArgument(PerpsPositionDetailsArg)!!
        // Both services are injected in composition because koinInject cannot be called from the
        // click callback.
        val ordersService = koinInject<PerpsOrdersService>(scope = payloadScope)
        val toastService = koinInject<ToastService>()
        // The failure text is resolved here because stringResource is composable and cannot run
        // inside the coroutine launched on confirm.
        val failed = stringResource(R.string.placing_order_failed_try_again)
        // The scope is tied to this sheet, so a close still pending when the sheet leaves
        // composition is cancelled.
        val scope = rememberCoroutineScope()
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            // The position passed on is the latest emitted by the live data, so the mark price
            // used below is the one current at the last emission.
            WithPosition(positionId) { position ->
                ClosePositionConfirmation(
                    onConfirm = {
                        // On the main thread: the back stack is popped when the order has filled.
                        scope.launch(Dispatchers.Main) {
                            // On success, popping PositionView inclusively removes the detail and
                            // the sheet over it, returning to whatever opened the detail; on
                            // failure the sheet stays and an error toast is shown.
                            ordersService.closePosition(position, position.market.markPrice)
                                .doOnSuccess { navController.popBackStack(PerpsDestination.PositionView.route, inclusive = true) }
                                .doOnFailure { toastService.show(Toast(title = failed, icon = Icon.Preset(PresetIcon.ERROR))) }
                        }
                    },
                    onDismiss = { backNavigation.navigateBack(entry) }
                )
            }
        }
    }

    // Only the id is passed; the flip sheet does its own lookup of the position.
    bottomSheet(destination = PerpsDestination.FlipPositionBottomSheet) { entry ->
        val positionId = entry.arguments?.getComposeArgument(PerpsPositionDetailsArg)!!
        // Both the outer dismiss and the sheet's own dismiss pop this entry.
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            FlipPositionSheet(dismiss = { backNavigation.navigateBack(entry) }, positionId = positionId)
        }
    }

    // The margin screen is reached from the manage sheet with a mode name and a position id.
    composable(PerpsDestination.UpdateMargin) { entry ->
        val positionId = entry.arguments?.getComposeArgument(PerpsPositionDetailsArg)!!
        // valueOf throws for a name that is not an UpdateMargin constant; the manage sheet sends
        // mode.name, so they match.
        val mode = UpdateMargin.valueOf(entry.arguments?.getComposeArgument(PerpsUpdateMarginArg)!!)
        ChromeSingleScreen {
            // The screen gets the position id, not a PerpsPosition, and loads what it needs
            // itself.
            UpdateMarginEnterAmountScreen(margin = mode, position = positionId, onExit = { backNavigation.navigateBack(entry) })
        }
    }

    // The TP/SL screen is opened in NewPosition mode from the confirmation and in EditPosition
    // mode from the manage sheet; the mode name is turned back with valueOf.
    composable(PerpsDestination.AutoClosePosition) { entry ->
        val mode = TpSlMode.valueOf(entry.arguments?.getComposeArgument(PerpsTpSlModeArg)!!)
        ChromeSingleScreen {
            // Exiting pops only this entry.
            AutoClosePositionScreen(exit = { backNavigation.navigateBack(entry) }, mode = mode)
        }
    }

    // The deposit picker lists the ways to fund the account: the QR and trading account rows open
    // the asset list of the provider's deposit tokens; the DeFi wallet and card rows the DeFi
    // deposit's asset list.
    bottomSheet(destination = PerpsDestination.DepositFundsBottomSheet) { entry ->
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            // Each start replaces the picker sheet with popUpTo inclusive, so back from the asset
            // list does not reopen the picker; the trading origin travels as its enum name.
            DepositFundsBottomSheet(
                dismiss = { backNavigation.navigateBack(entry) },
                startDefiDeposit = {
                    navController.navigateTo(PerpsDestination.DefiDepositAsset) { popUpTo(entry.destination.id) { inclusive = true } }
                },
                startTradingDeposit = { origin ->
                    navController.navigateTo(
                        PerpsDestination.TradingDepositAsset,
                        listOf(NavArgument(PerpsTradingDepositOriginArg, origin.name))
                    ) { popUpTo(entry.destination.id) { inclusive = true } }
                },
            )
        }
    }

    // The DeFi deposit: the DeFi wallet's funded assets on the provider's chains, an explanation
    // the first time an asset is chosen, then the amount, swapped into the provider's collateral.
    // The accounts come back off the main thread; navigation must run on it.
    composable(PerpsDestination.DefiDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        // The scope is remembered with this screen, so navigation it launches is dropped once the
        // screen leaves composition.
        val scope = rememberCoroutineScope()
        ChromeSingleScreen {
            // Both arguments sent on come from the account clicked, its currency's network ticker
            // and its id.
            DefiDepositAssetScreen(
                close = { backNavigation.navigateBack(backStackEntry) },
                onSingleAccountCurrencyClicked = { selected ->
                    val arguments = listOf(
                        NavArgument(PerpsSelectedCurrencyArg, selected.currency.networkTicker),
                        NavArgument(PerpsSelectedAccountIdArg, selected.id)
                    )
                    scope.launch(Dispatchers.Main) {
                        // The dismissal key is the shared prefix with the ticker appended, so the
                        // explanation is tracked per asset: an asset with no recorded dismissal
                        // goes to the explanation sheet, any other straight to the amount screen.
                        if (!dismissRecorder.isDismissed(DEFI_DEPOSIT_DISMISS_KEY + selected.currency.networkTicker)) {
                            navController.navigateTo(PerpsDestination.DefiDepositExplanationBottomSheet, arguments)
                        } else {
                            navController.navigateTo(PerpsDestination.DefiDepositEnterAmountScreen, arguments)
                        }
                    }
                },
                onMultiAccountCurrencyClicked = { list ->
                    scope.launch(Dispatchers.Main) { navController.toSelectAccount(list[0].currency, list.map { it.id }.toSet()) }
                }
            )
        }
    }

    // The explanation sheet receives the same ticker and account id and passes them unchanged to
    // the amount screen.
    bottomSheet(destination = PerpsDestination.DefiDepositExplanationBottomSheet) { backStackEntry ->
        val ticker = backStackEntry.arguments?.getComposeArgument(PerpsSelectedCurrencyArg)!!
        val selectedAccountId = backStackEntry.arguments?.getComposeArgument(PerpsSelectedAccountIdArg)!!
        // A ticker the catalogue does not know returns before drawing anything, leaving the
        // destination empty.
        val currency = koinInject<AssetCatalogue>().fromNetworkTicker(ticker) ?: return@bottomSheet
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // Starting the deposit replaces this sheet with popUpTo inclusive, so back from the
            // amount screen returns to the asset list.
            DefiDepositExplanationBottomSheet(
                dismiss = { backNavigation.navigateBack(backStackEntry) },
                currency = currency,
                startDefiDeposit = {
                    navController.navigateTo(
                        PerpsDestination.DefiDepositEnterAmountScreen,
                        listOf(NavArgument(PerpsSelectedCurrencyArg, ticker), NavArgument(PerpsSelectedAccountIdArg, selectedAccountId))
                    ) { popUpTo(backStackEntry.destination.id) { inclusive = true } }
                }
            )
        }
    }

    // The source sheet of the amount step hands the chosen account back as a JSON SelectedAccount.
    // The accounts come back off the main thread; navigation must run on it.
    bottomSheet(PerpsDestination.DefiDepositAssetBottomSheet) { backStackEntry ->
        val scope = rememberCoroutineScope()
        // The source sheet is shown at standard height and lists the same assets as the first DeFi
        // step.
        ChromeBottomSheet(isStandardHeight = true, onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // Here a single account's click hands back a choice instead of moving forward, so the
            // amount screen under it can switch its source.
            DefiDepositAssetScreen(
                close = { backNavigation.navigateBack(backStackEntry) },
                onSingleAccountCurrencyClicked = { account ->
                    scope.launch(Dispatchers.Main) {
                        // The value is set before the sheet is popped, so it is already in the
                        // amount screen's saved state when that screen is shown again.
                        navController.previousBackStackEntry?.savedStateHandle?.set(
                            "ACCOUNT_SELECTED",
                            Json.encodeToString(SelectedAccount.serializer(), SelectedAccount(account.id, account.currency.networkTicker))
                        )
                        // Popping this sheet returns to the amount screen that opened it.
                        backNavigation.navigateBack(backStackEntry)
                    }
                },
                onMultiAccountCurrencyClicked = { accounts ->
                    scope.launch(Dispatchers.Main) {
                        // With several accounts, the first account's currency is used for the
                        // whole list and the ids are put into a set; an empty list would throw on
                        // the index.
                        navController.toSelectAccount(accounts[0].currency, accounts.map { it.id }.toSet())
                        // The source sheet's own entry is then popped after the account selection
                        // has been opened.
                        backNavigation.navigateBack(backStackEntry)
                    }
                }
            )
        }
    }

    // Nothing is drawn until the account is found; a deposit done goes back to the graph's start.
    composable(PerpsDestination.DefiDepositEnterAmountScreen) { backStackEntry ->
        val ticker = backStackEntry.arguments?.getComposeArgument(PerpsSelectedCurrencyArg)!!
        // Both arguments are required; a missing one throws on the assertion.
        val selectedAccountId = backStackEntry.arguments?.getComposeArgument(PerpsSelectedAccountIdArg)!!
        // Coincore is injected from payloadScope and is used only to resolve the account below.
        val coincore = koinInject<Coincore>(scope = payloadScope)
        val catalogue = koinInject<AssetCatalogue>()
        // The holder is remembered per account id, so a new id starts again from null rather than
        // showing the previous account.
        val singleAccount = remember(selectedAccountId) { mutableStateOf<SingleAccount?>(null) }
        // The effect reruns when the ticker or the account id changes; an unknown ticker or a
        // failed account lookup leaves the value null.
        LaunchedEffect(ticker, selectedAccountId) {
            // The ticker is resolved to a currency first, and the account is then looked up by id
            // within that currency.
            singleAccount.value = catalogue.fromNetworkTicker(ticker)?.let { coincore.account(selectedAccountId, it).getOrNull() }
        }
        ChromeSingleScreen {
            // With no account, nothing is drawn inside the chrome; choosing another source opens
            // the source sheet, which hands its choice back to this entry.
            singleAccount.value?.let { account ->
                PerpsDefiDepositEnterAmountScreen(
                    onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                    onComplete = {
                        navController.popBackStack(destinationId = navController.graph.startDestinationId, inclusive = false)
                    },
                    onSelectSource = { navController.navigateTo(PerpsDestination.DefiDepositAssetBottomSheet) },
                    selectedAccount = account,
                    receiveAccount = receive
                )
            }
        }
    }

    // A QR deposit asks the provider for the asset's deposit address and shows it; a trading
    // account's row opens the amount step of a deposit from that account.
    composable(PerpsDestination.TradingDepositAsset) { entry ->
        val origin = TradingDepositOrigin.valueOf(entry.arguments?.getComposeArgument(PerpsTradingDepositOriginArg)!!)
        // Navigation from the asset list runs in this scope, which is tied to the screen.
        val scope = rememberCoroutineScope()
        ChromeSingleScreen {
            // A click on an account with no balance does nothing here.
            TradingDepositAssetScreen(
                onBackClick = { backNavigation.navigateBack(entry) },
                onNoBalanceAccountClicked = { _, _ -> },
                origin = origin,
                onQrDeposit = { currency, deposit ->
                    val payload = PerpsQrDepositPayload(
                        tickerClicked = currency.networkTicker,
                        depositAddress = deposit.address,
                        feesAmountMajor = deposit.fees.toBigDecimal().toPlainString(),
                        feesCurrencyTicker = deposit.fees.currency.networkTicker,
                        etaMillis = deposit.etaMillis,
                    )
                    // The address comes back off the main thread; navigation must run on it.
                    scope.launch(Dispatchers.Main) {
                        // The payload travels as one JSON string argument; the fee is sent as a
                        // plain decimal string in major units, so a fee of 0.0001 is sent as
                        // 0.0001 and not in exponent form such as 1E-4.
                        navController.navigateTo(
                            PerpsDestination.QrDeposit,
                            listOf(NavArgument(PerpsQrDepositPayloadArg, Json.encodeToString(PerpsQrDepositPayload.serializer(), payload)))
                        )
                    }
                },
                startTradingDeposit = { account ->
                    scope.launch(Dispatchers.Main) {
                        // The amount step gets the account's ticker and id and resolves the
                        // account itself.
                        navController.navigateTo(
                            PerpsDestination.TradingDepositEnterAmountScreen,
                            listOf(
                                NavArgument(PerpsSelectedCurrencyArg, account.currency.networkTicker),
                                NavArgument(PerpsSelectedAccountIdArg, account.id),
                            )
                        )
                    }
                },
            )
        }
    }

    // The amount of a deposit from the trading account chosen on the asset list; choosing another
    // account goes back to that list. Nothing is drawn until the account is found.
    composable(PerpsDestination.TradingDepositEnterAmountScreen) { entry ->
        val ticker = entry.arguments?.getComposeArgument(PerpsSelectedCurrencyArg)!!
        // The ticker and account id come from the asset list; a missing one throws on the
        // assertion.
        val accountId = entry.arguments?.getComposeArgument(PerpsSelectedAccountIdArg)!!
        // Coincore comes from payloadScope, as in the DeFi amount step.
        val coincore = koinInject<Coincore>(scope = payloadScope)
        val catalogue = koinInject<AssetCatalogue>()
        // Keyed on the account id, so a different account resets to null until its lookup
        // finishes.
        val account = remember(accountId) { mutableStateOf<SingleAccount?>(null) }
        LaunchedEffect(ticker, accountId) {
            // The value stays null when the ticker is unknown or the account lookup fails.
            account.value = catalogue.fromNetworkTicker(ticker)?.let { coincore.account(accountId, it).getOrNull() }
        }
        ChromeSingleScreen {
            // Both choosing another account and going back pop this entry, returning to the asset
            // list; the network receive action drops its second argument and calls receive with
            // the account.
            account.value?.let { source ->
                PerpsTradingDepositEnterAmountScreen(
                    account = source,
                    onSelectAccount = { backNavigation.navigateBack(entry) },
                    onBack = { backNavigation.navigateBack(entry) },
                    onReceive = receive,
                    onReceiveOnNetwork = { receiveAccount, _ -> receive(receiveAccount) },
                )
            }
        }
    }

    // Malformed JSON in the argument makes decodeFromString throw when the destination composes.
    composable(PerpsDestination.QrDeposit) { entry ->
        val payload = Json.decodeFromString(
            PerpsQrDepositPayload.serializer(),
            entry.arguments?.getComposeArgument(PerpsQrDepositPayloadArg)!!
        )
        val catalogue = koinInject<AssetCatalogue>()
        // An unknown asset ticker returns before drawing anything.
        val currency = catalogue.fromNetworkTicker(payload.tickerClicked) ?: return@composable
        // The fee currency is resolved separately, since it can differ from the deposited asset;
        // if it is unknown, nothing is drawn.
        val feesCurrency = catalogue.fromNetworkTicker(payload.feesCurrencyTicker) ?: return@composable
        ChromeSingleScreen {
            // The fee is rebuilt as Money from the major-unit string and the fee currency sent by
            // the asset list.
            QrDepositScreen(
                currency = currency,
                address = payload.depositAddress,
                fees = Money.fromMajor(feesCurrency, payload.feesAmountMajor.toBigDecimal()),
                tag = payload.etaMillis,
                onClick = { backNavigation.navigateBack(entry) },
            )
        }
    }

    // Withdrawals: the wallet sheet, a wallet's accounts, then the amount of the chosen account
    // and network (its destination opens the account list again and hands the new one back).
    bottomSheet(destination = PerpsDestination.WithdrawFundsBottomSheet) { entry ->
        val scope = rememberCoroutineScope()
        // The scope is remembered by the sheet; it is used below so navigation runs on the main
        // thread.
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            WithdrawFundsBottomSheet(
                onClose = { backNavigation.navigateBack(entry) },
                onDestinationSelected = { destination ->
                    scope.launch(Dispatchers.Main) {
                        // The sheet is popped first, so the following navigation starts from the
                        // screen under it rather than stacking above the sheet.
                        backNavigation.navigateBack(entry)
                        toWithdrawalDestination(navController, destination)
                    }
                },
            )
        }
    }

    // The wallet type is read under a literal key and turned back into a WithdrawalWallet with
    // valueOf, which throws for an unknown name.
    composable(PerpsDestination.WithdrawalSelectAsset) { entry ->
        val wallet = WithdrawalWallet.valueOf(entry.arguments?.getComposeArgument("PerpsSelectedWithdrawalDestinationType")!!)
        ChromeSingleScreen {
            // The asset screen is given its own back stack entry along with the wallet type.
            WithdrawalAssetScreen(
                entry = entry,
                onBackClicked = { backNavigation.navigateBack(entry) },
                changeNetwork = { _, _, _ -> },
                wallet = wallet,
                startFlow = { config ->
                    val amountEntry = navController.previousBackStackEntry
                        ?.takeIf { it.destination.route == PerpsDestination.WithdrawalEnterAmountScreen.route }
                    if (amountEntry != null) {
                        // When the amount screen opened this list to change destination, the new
                        // config is written into its saved state as JSON and this list is popped,
                        // so the amount screen picks it up.
                        amountEntry.savedStateHandle["WithdrawalEnterAmountScreenUpdateConfig"] =
                            Json.encodeToString(WithdrawalInitConfig.serializer(), config)
                        backNavigation.navigateBack(entry)
                    } else {
                        // Otherwise this list came from the wallet sheet, so it is popped and the
                        // amount screen is opened fresh with the config, keeping a single asset
                        // list off the stack.
                        navController.popBackStack()
                        toWithdrawalDestination(navController, WithdrawalDestination.EnterAmount(config))
                    }
                },
                onMultipleAccountsSelected = { _, _ -> },
            )
        }
    }

    // The config arrives as JSON under a literal key; a missing or malformed value throws.
    composable(PerpsDestination.WithdrawalEnterAmountScreen) { entry ->
        val config = Json.decodeFromString(
            WithdrawalInitConfig.serializer(),
            entry.arguments?.getComposeArgument("WithdrawalEnterAmountScreenConfig")!!
        )
        ChromeSingleScreen {
            // Picking the destination reopens the asset list for the same wallet, which then finds
            // this entry below it and hands the new config back.
            WithdrawalEnterAmountScreen(
                onExit = { backNavigation.navigateBack(entry) },
                onBack = { backNavigation.navigateBack(entry) },
                onDestinationClick = {
                    navController.navigateTo(
                        PerpsDestination.WithdrawalSelectAsset,
                        listOf(NavArgument("PerpsSelectedWithdrawalDestinationType", config.withdrawalWallet.name))
                    )
                },
                config = config,
            )
        }
    }

    // The introduction only needs a way back.
    composable(PerpsDestination.Intro) { entry ->
        ChromeSingleScreen {
            PerpsIntroduction(onBack = { backNavigation.navigateBack(entry) })
        }
    }

    // A market symbol chosen here is sent to MarketView under the literal key that destination
    // reads.
    composable(destination = PerpsDestination.AllMarkets) {
        ChromeSingleScreen {
            AllMarketsScreen(
                close = { backNavigation.navigateBack(it) },
                marketDetails = { symbol ->
                    navController.navigateTo(
                        PerpsDestination.MarketView,
                        listOf(NavArgument("PerpsMarketDetailsArg", symbol))
                    )
                }
            )
        }
    }

    // A position chosen here opens its detail under the literal key PositionView reads.
    composable(PerpsDestination.AllPositions) { backStackEntry ->
        ChromeSingleScreen {
            // Closing pops this destination's own entry.
            AllPositionsScreen(
                close = {
                    backNavigation.navigateBack(
                        backStackEntry
                    )
                },
                positionDetails = {
                    navController.navigateTo(
                        PerpsDestination.PositionView,
                        listOf(NavArgument("PerpsPositionDetailsArg", it))
                    )
                }
            )
        }
    }
}

/** Shows [content] once the market of [marketId] has loaded. */
@Composable
private fun WithMarket(marketId: String, content: @Composable (Market) -> Unit) {
    // The service comes from the root Koin scope, not payloadScope.
    val marketsService = koinInject<MarketsService>()
    // produceState is keyed on the id, so the market is fetched once per id and is not refreshed;
    // a failed fetch leaves it null.
    val market by produceState<Market?>(null, marketId) { value = marketsService.market(marketId).getOrNull() }
    // While the value is null, content is not called at all.
    market?.let { content(it) }
}

/** Shows [content] with the open position of [positionId] (its market's symbol), while it is open. */
@Composable
private fun WithPosition(positionId: String, content: @Composable (PerpsPosition) -> Unit) {
    // The live service supplies a flow of the user's data, which is read for positions.
    val liveService = koinInject<PrepsLiveService>()
    // Restarted when the id changes; until the first emission, the value is null.
    val position by produceState<PerpsPosition?>(null, positionId) {
        // Each emission is searched for the position with this id; an emission without it sets the
        // value back to null, which hides the content.
        liveService.user.map { user -> user.positions.firstOrNull { it.id == positionId } }.collect { value = it }
    }
    // Content is called only while the position is present in the latest emission.
    position?.let { content(it) }
}
