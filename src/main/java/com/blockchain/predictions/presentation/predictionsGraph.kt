package com.blockchain.predictions.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.domainbundle.getCurrency
import com.blockchain.domaincomponents.navigateToNoBalanceUpsell
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.koin.payloadScope
import com.blockchain.koin.predictionsDefiDepositAssets
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.presentation.deposit.DefiDepositAssetScreen
import com.blockchain.markets.presentation.deposit.DefiDepositEnterAmountScreen
import com.blockchain.markets.presentation.deposit.QrDepositScreen
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.predictions.presentation.deposit.DepositFundsBottomSheet
import com.blockchain.predictions.presentation.deposit.PredictionsDefiDepositExplanationBottomSheet
import com.blockchain.predictions.presentation.deposit.TradingDepositOrigin
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositAssetScreen
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountScreen
import com.blockchain.predictions.presentation.intro.PredictionsIntroduction
import com.blockchain.predictions.presentation.positions.AllPositionsScreen
import com.blockchain.predictions.presentation.positions.toArg
import com.blockchain.predictions.presentation.positions.toNavValue
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawFundsBottomSheet
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawSelectNetwork
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetScreen
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalConfig
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountScreen
import com.blockchain.predictions.presentation.withdrawals.toWithdrawalDestination
import com.blockchain.stringResources.R
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject

/**
 * Registers every predictions destination. All arguments travel as strings, so each reader parses
 * them back and throws through error() when a required one is missing.
 */
fun NavGraphBuilder.predictionsGraph(
    navigation: BackNavigation,
    controller: NavHostController,
    onDepositSuccess: (String) -> Unit,
    onTradingDepositSubmitted: (fromTicker: String, fromAccountId: String, toTicker: String) -> Unit,
    onChangeDepositSource: () -> Unit,
) {
    predictionsEventsGraph(navigation, controller)

    predictionsDepositGraph(navigation, controller, startKyc = onChangeDepositSource)

    composable(PredictionsDestination.TradingDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        // find is used instead of valueOf, so a missing or unknown origin falls back to
        // TradingAccount rather than throwing.
        val origin = backStackEntry.arguments
            ?.getComposeArgument("PredictionsTradingDepositOrigin")
            ?.let { originString -> TradingDepositOrigin.values().find { it.name == originString } }
            ?: TradingDepositOrigin.TradingAccount
        ChromeSingleScreen {
            TradingDepositAssetScreen(
                onBackClicked = { navigation.navigateBack(backStackEntry) },
                backStackEntry = backStackEntry,
                onNoDefiAccount = { account, network ->
                    val title = controller.context.getString(
                        R.string.no_balance_sheet_perps_title,
                        account.currency.displayTicker,
                    )
                    val description = controller.context.getString(
                        R.string.no_balance_sheet_perps_description,
                        account.currency.displayTicker,
                    )

                    controller.navigateToNoBalanceUpsell(
                        title,
                        description,
                        account,
                        network,
                    )
                },
                navigationOrigin = origin,
                onSelectNetwork = { networks ->
                    controller.navigateTo(
                        destination = PredictionsDestination.WithdrawalSelectNetwork,
                        arguments = listOf(
                            NavArgument("PredictionsAvailableNetworks", networks.joinToString { it.networkTicker }),
                            NavArgument("PredictionsSelectedNetwork", ""),
                            NavArgument("PredictionsShowAllNetworks", false),
                        ),
                    )
                },
                onSelectedDepositQr = { fromCurrency, selectedDepositAddress, minDepositFiat ->
                    controller.navigateTo(
                        destination = PredictionsDestination.QrDeposit,
                        arguments = listOf(
                            NavArgument(
                                "PredictionsQrDepositPayload",
                                Json.encodeToString(
                                    PredictionsQrDepositPayload.serializer(),
                                    PredictionsQrDepositPayload(
                                        tickerClicked = fromCurrency.networkTicker,
                                        depositAddress = selectedDepositAddress.address,
                                        minDepositFiatAmountMajor = minDepositFiat?.toBigDecimal()?.toPlainString(),
                                        minDepositFiatCurrencyTicker = minDepositFiat?.currency?.networkTicker,
                                        etaMillis = selectedDepositAddress.etaMillis,
                                    ),
                                ),
                            ),
                        ),
                    )
                },
                onSelectedAccount = { account, network ->
                    val idArgument = NavArgument("PredictionsSelectedCurrencyArg", account.currency.networkTicker)
                    val accountIdArgument = NavArgument("PredictionsSelectedAccountIdArg", account.id)
                    val selectedNetworkArg = NavArgument("PredictionsSelectedNetwork", network.networkTicker)
                    // The explanation sheet is shown once per asset, and only for trading account deposits
                    if (!dismissRecorder.isDismissed(
                            "predictions_defi_deposit_asset_explanation${account.currency.networkTicker}",
                        ) &&
                        origin == TradingDepositOrigin.TradingAccount
                    ) {
                        // "TradingAccount" must match a DepositMethod entry name exactly; the
                        // explanation sheet looks it up by name and throws on no match.
                        controller.navigateTo(
                            destination = PredictionsDestination.DepositExplanationBottomSheet,
                            arguments = listOf(
                                idArgument,
                                accountIdArgument,
                                NavArgument("PredictionsDepositSelectedMethod", "TradingAccount"),
                                selectedNetworkArg,
                            ),
                        )
                    } else {
                        // An already dismissed explanation, or a non-trading origin, goes straight
                        // to entering the amount, with the network.
                        controller.navigateTo(
                            destination = PredictionsDestination.TradingDepositEnterAmountScreen,
                            arguments = listOf(idArgument, accountIdArgument, selectedNetworkArg),
                        )
                    }
                },
            )
        }
    }

    composable(PredictionsDestination.QrDeposit) { backStackEntry ->
        val assetCatalogue = koinInject<AssetCatalogue>()
        val payload = backStackEntry.arguments?.getComposeArgument("PredictionsQrDepositPayload")?.let {
            Json.decodeFromString(PredictionsQrDepositPayload.serializer(), it)
        } ?: error("missing QR deposit payload")
        // An unknown network ticker in the payload throws instead of showing the screen.
        val currency = assetCatalogue.fromNetworkTicker(payload.tickerClicked)
            ?: error("Couldn't find currency ${payload.tickerClicked}")
        // The minimum is only built when the amount, the ticker and a catalogue match for the
        // ticker are all present. Otherwise it is null.
        val minAmount = payload.minDepositFiatAmountMajor?.let { amount ->
            payload.minDepositFiatCurrencyTicker?.let { ticker ->
                assetCatalogue.fromNetworkTicker(ticker)?.let { currencyTicker ->
                    Money.fromMajor(currencyTicker, amount.toBigDecimal())
                }
            }
        }
        ChromeSingleScreen {
            QrDepositScreen(
                feature = MarketFeature.Predictions,
                currency = currency,
                depositAddress = payload.depositAddress,
                etaMillis = payload.etaMillis,
                minFiatEquivalentDeposit = minAmount,
                onBackClicked = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(
        destination = PredictionsDestination.TradingDepositAssetBottomSheet,
    ) { _, backStackEntry ->
        ChromeBottomSheet(
            navigateOnSwipe = true,
            onBackClicked = { navigation.navigateBack(backStackEntry) },
        ) {
            // This sheet variant does not open the enter-amount screen. It writes the chosen
            // account and network as JSON under "ACCOUNT_SELECTED" on the previous entry, then
            // closes.
            TradingDepositAssetScreen(
                onBackClicked = { navigation.navigateBack(backStackEntry) },
                backStackEntry = backStackEntry,
                onNoDefiAccount = { account, network ->
                    val title = controller.context.getString(
                        R.string.no_balance_sheet_perps_title,
                        account.currency.displayTicker,
                    )
                    val description = controller.context.getString(
                        R.string.no_balance_sheet_perps_description,
                        account.currency.displayTicker,
                    )

                    controller.navigateToNoBalanceUpsell(
                        title,
                        description,
                        account,
                        network,
                    )
                },
                navigationOrigin = TradingDepositOrigin.TradingAccount,
                onSelectNetwork = { networks ->
                    controller.navigateTo(
                        destination = PredictionsDestination.WithdrawalSelectNetwork,
                        arguments = listOf(
                            NavArgument("PredictionsAvailableNetworks", networks.joinToString { it.networkTicker }),
                            NavArgument("PredictionsSelectedNetwork", ""),
                            NavArgument("PredictionsShowAllNetworks", false),
                        ),
                    )
                },
                onSelectedDepositQr = { _, _, _ ->
                },
                onSelectedAccount = { account, network ->
                    controller.previousBackStackEntry?.savedStateHandle?.set(
                        "ACCOUNT_SELECTED",
                        Json.encodeToString(
                            SelectedAccount.serializer(),
                            SelectedAccount(
                                account = account.id,
                                currenciesSelected = account.currency.networkTicker,
                                selectedNetwork = network.networkTicker,
                            ),
                        ),
                    )
                    navigation.navigateBack(backStackEntry)
                },
            )
        }
    }

    composable(PredictionsDestination.TradingDepositEnterAmountScreen) { backStackEntry ->
        val currency = backStackEntry.arguments?.getCurrency("PredictionsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val selectedAccountId = backStackEntry.getComposeArgument("PredictionsSelectedAccountIdArg")
            ?: error("Missing selected account id")
        val selectedNetworkTicker = backStackEntry.getComposeArgument("PredictionsSelectedNetwork")
            ?: error("Missing selected network")

        val scope = rememberCoroutineScope()
        val selectedAccount = remember(selectedAccountId) {
            mutableStateOf<SingleAccount?>(null)
        }
        val selectedNetwork = remember(selectedNetworkTicker) {
            mutableStateOf<CoinNetwork?>(null)
        }
        // Coincore is taken from payloadScope, not the default Koin scope.
        val coincore = koinInject<Coincore>(scope = payloadScope)
        val coinNetworksService: CoinNetworksService = koinInject()
        // The account lookup runs in a coroutine from rememberCoroutineScope, not in the effect
        // itself. A key change therefore does not cancel a lookup already in flight, and it runs
        // alongside the network lookup below.
        LaunchedEffect(currency, selectedAccountId, selectedNetworkTicker) {
            scope.launch {
                // awaitSingleOrNull yields null when the account group completes empty, so the
                // account stays null.
                selectedAccount.value = coincore[currency].accountGroup().awaitSingleOrNull()
                    ?.accounts
                    ?.find { it.id == selectedAccountId }
            }
            selectedNetwork.value = coinNetworksService.allCoinNetworks()
                .find { network -> network.networkTicker == selectedNetworkTicker }
        }
        ChromeSingleScreen {
            val account = selectedAccount.value
            val network = selectedNetwork.value
            // Nothing is drawn until both the account and the network resolve. An account id or
            // network ticker with no match leaves the screen blank.
            if (account != null && network != null) {
                TradingDepositEnterAmountScreen(
                    account = account,
                    network = network,
                    onSelectSourceClick = {
                        controller.navigateTo(PredictionsDestination.TradingDepositAssetBottomSheet)
                    },
                    onClosePressed = { controller.popBackStack(controller.graph.startDestinationId, false) },
                    onDepositSuccess = onDepositSuccess,
                    onTradingDepositSubmitted = onTradingDepositSubmitted,
                )
            }
        }
    }

    composable(PredictionsDestination.DefiDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        ChromeSingleScreen {
            DefiDepositAssetScreen(
                allowedAssets = predictionsDefiDepositAssets,
                onBackPressed = { navigation.navigateBack(backStackEntry) },
                accountPreselected = { selectedAccount ->
                    val idArgument = NavArgument("PredictionsSelectedCurrencyArg", selectedAccount.currency.networkTicker)
                    val accountIdArgument = NavArgument("PredictionsSelectedAccountIdArg", selectedAccount.id)
                    if (dismissRecorder.isDismissed(
                            "predictions_defi_deposit_asset_explanation${selectedAccount.currency.networkTicker}",
                        )
                    ) {
                        controller.navigateTo(
                            PredictionsDestination.DefiDepositEnterAmountScreen,
                            arguments = listOf(idArgument, accountIdArgument),
                        )
                    } else {
                        // An empty network is passed on purpose. The explanation sheet treats it
                        // as "no network" and shows without a lookup.
                        controller.navigateTo(
                            destination = PredictionsDestination.DepositExplanationBottomSheet,
                            arguments = listOf(
                                idArgument,
                                accountIdArgument,
                                NavArgument(
                                    "PredictionsDepositSelectedMethod",
                                    "DefiWallet",
                                ),
                                NavArgument("PredictionsSelectedNetwork", ""),
                            ),
                        )
                    }
                },
                onDestinationChosen = { accounts ->
                    controller.toSelectAccount(
                        currency = accounts[0].currency,
                        preselectedAccountIds = accounts.map { it.id }.toSet(),
                    )
                },
            )
        }
    }

    bottomSheet(
        destination = PredictionsDestination.DefiDepositAssetBottomSheet,
    ) { _, backStackEntry ->
        ChromeBottomSheet(
            navigateOnSwipe = true,
            onBackClicked = { navigation.navigateBack(backStackEntry) },
        ) {
            DefiDepositAssetScreen(
                allowedAssets = predictionsDefiDepositAssets,
                onBackPressed = { navigation.navigateBack(backStackEntry) },
                accountPreselected = { account ->
                    controller.previousBackStackEntry?.savedStateHandle?.set(
                        "ACCOUNT_SELECTED",
                        Json.encodeToString(
                            SelectedAccount.serializer(),
                            SelectedAccount(
                                account = account.id,
                                currenciesSelected = account.currency.networkTicker,
                            ),
                        ),
                    )
                    navigation.navigateBack(backStackEntry)
                },
                onDestinationChosen = { accounts ->
                    controller.toSelectAccount(
                        currency = accounts[0].currency,
                        preselectedAccountIds = accounts.map { it.id }.toSet(),
                    )
                    navigation.navigateBack(backStackEntry)
                },
            )
        }
    }

    bottomSheet(PredictionsDestination.DepositExplanationBottomSheet) { _, backStackEntry ->
        val crypto = backStackEntry.arguments?.getCurrency("PredictionsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val accountId = backStackEntry.getComposeArgument("PredictionsSelectedAccountIdArg")
            ?: error("Missing selected account id")
        val depositMethod = backStackEntry.getComposeArgument("PredictionsDepositSelectedMethod")
            ?.let { depositMethodString -> DepositMethod.values().find { entry -> entry.name == depositMethodString } }
            ?: error("Missing deposit method")
        // A missing network argument is treated the same as an empty one: no network to resolve.
        val selectedNetworkInput = backStackEntry.getComposeArgument("PredictionsSelectedNetwork") ?: ""

        val coinNetworksService: CoinNetworksService = koinInject()
        val selectedNetwork = remember(selectedNetworkInput) { mutableStateOf<CoinNetwork?>(null) }
        // Without a network there is nothing to resolve, so the sheet can show right away
        val isNetworkResolved = remember(selectedNetworkInput) { mutableStateOf(selectedNetworkInput.isEmpty()) }
        LaunchedEffect(selectedNetworkInput) {
            // With no network there is nothing to look up; isNetworkResolved already started as
            // true.
            if (selectedNetworkInput.isEmpty()) return@LaunchedEffect
            selectedNetwork.value = coinNetworksService.allCoinNetworks().find { network ->
                network.networkTicker == selectedNetworkInput
            }
            // Set even when no network matches, so the sheet still shows, with a null network.
            isNetworkResolved.value = true
        }

        ChromeBottomSheet(
            onBackClicked = { navigation.navigateBack(backStackEntry) },
        ) {
            // Nothing is drawn until a non-empty network input has been looked up. The sheet never
            // shows a null network while the lookup is pending.
            if (!isNetworkResolved.value) return@ChromeBottomSheet
            PredictionsDefiDepositExplanationBottomSheet(
                onBackClicked = {
                    navigation.navigateBack(backStackEntry)
                },
                currency = crypto,
                selectedNetwork = selectedNetwork.value,
                onContinue = {
                    val arguments = listOf(
                        NavArgument("PredictionsSelectedCurrencyArg", crypto.networkTicker),
                        NavArgument("PredictionsSelectedAccountIdArg", accountId),
                    )
                    when (depositMethod) {
                        DepositMethod.TradingAccount,
                        DepositMethod.QR,
                        -> {
                            // TradingAccount and QR both continue to the trading enter-amount
                            // screen, which needs a network. An empty network input throws
                            // IllegalArgumentException here.
                            require(selectedNetworkInput.isNotEmpty()) {
                                "Missing selected network for trading deposit"
                            }
                            controller.navigateTo(
                                destination = PredictionsDestination.TradingDepositEnterAmountScreen,
                                arguments = arguments + NavArgument("PredictionsSelectedNetwork", selectedNetworkInput),
                            )
                        }
                        DepositMethod.DefiWallet -> controller.navigateTo(
                            destination = PredictionsDestination.DefiDepositEnterAmountScreen,
                            arguments = arguments,
                        )
                        // Listed only so the when is exhaustive. Reaching this sheet with either
                        // method throws.
                        DepositMethod.Card,
                        DepositMethod.GooglePay,
                        -> error("BC Pay deposits do not use the defi explanation sheet")
                    }
                },
            )
        }
    }

    composable(PredictionsDestination.DefiDepositEnterAmountScreen) { backStackEntry ->
        val asset = backStackEntry.arguments?.getCurrency("PredictionsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val selectedAccountId = backStackEntry.getComposeArgument("PredictionsSelectedAccountIdArg")
            ?: error("Missing selected account id")

        val coincore = koinInject<Coincore>(scope = payloadScope)
        val scope = rememberCoroutineScope()
        val selectedAccount = remember(selectedAccountId) {
            mutableStateOf<SingleAccount?>(null)
        }
        LaunchedEffect(key1 = asset, key2 = selectedAccountId) {
            // As on the trading screen, this lookup belongs to the composable's scope, not the
            // effect, so a key change does not cancel it.
            scope.launch {
                selectedAccount.value = coincore[asset].accountGroup().awaitSingleOrNull()
                    ?.accounts
                    ?.find { it.id == selectedAccountId }
            }
        }
        ChromeSingleScreen {
            // Nothing is drawn until the account resolves. An unknown account id leaves the screen
            // blank.
            val account = selectedAccount.value ?: return@ChromeSingleScreen
            DefiDepositEnterAmountScreen(
                allowedAssets = predictionsDefiDepositEnterAmount,
                onBackPressed = { navigation.navigateBack(backStackEntry) },
                onClosePressed = { controller.popBackStack(controller.graph.startDestinationId, false) },
                onSelectSourceClick = {
                    controller.navigateTo(PredictionsDestination.DefiDepositAssetBottomSheet)
                },
                account = account,
                onSuccess = onDepositSuccess,
                toolTipText = R.string.deposit_defi_after_fees_predictions_tooltip,
            )
        }
    }
}
