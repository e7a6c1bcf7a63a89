package com.blockchain.predictions.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.presentation.deposit.DepositFundsBottomSheet
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.domainbundle.getCurrency
import com.blockchain.domaincomponents.navigateToNoBalanceUpsell
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.presentation.deposit.QrDepositScreen
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.koin.predictionsDefiDepositAssets
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.perps.presentation.deposit.defi.DefiDepositAssetScreen
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountScreen
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.presentation.deposit.PredictionsDefiDepositExplanationBottomSheet
import com.blockchain.predictions.presentation.deposit.TradingDepositOrigin
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositAssetScreen
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountScreen
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.serialization.json.Json

/**
 * The deposit sheet the portfolio's Deposit opens, and the trading account, QR and DeFi wallet
 * deposits it starts: the asset lists, the amount steps (with their account sheets and the
 * explanation sheet shown once per asset) and the deposit address.
 */
fun NavGraphBuilder.predictionsDepositGraph(
    navigation: BackNavigation,
    controller: NavHostController,
    startKyc: () -> Unit,
) {
    bottomSheet(
        destination = PredictionsDestination.DepositFundsBottomSheet,
    ) { _, backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            DepositFundsBottomSheet(
                onClose = { navigation.navigateBack(backStackEntry) },
                onDefiWalletClick = { controller.navigateTo(PredictionsDestination.DefiDepositAsset) },
                startTradingDeposit = { origin ->
                    controller.navigateTo(
                        PredictionsDestination.TradingDepositAsset,
                        arguments = listOf(
                            NavArgument(
                                "PredictionsTradingDepositOrigin",
                                origin.name,
                            ),
                        ),
                    )
                },
                startBcPayDeposit = rememberStartBcPayDeposit(
                    controller = controller,
                ),
                startKyc = startKyc,
            )
        }
    }

    composable(PredictionsDestination.TradingDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        // find is used instead of valueOf, so a missing or unknown origin falls back to
        // TradingAccount rather than throwing.
        val origin = backStackEntry.arguments
            ?.getComposeArgument("PredictionsTradingDepositOrigin")
            ?.let { originString -> TradingDepositOrigin.values().find { it.name == originString } }
            ?: TradingDepositOrigin.TradingAccount
        val scope = rememberCoroutineScope()
        ChromeSingleScreen {
            TradingDepositAssetScreen(
                onBack = { navigation.navigateBack(backStackEntry) },
                backStackEntry = backStackEntry,
                onNoBalanceAccountClicked = { account, network ->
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
                origin = origin,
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
                qrDeposit = { fromCurrency, selectedDepositAddress, minDepositFiat ->
                    // The address comes back off the main thread; navigation must run on it.
                    scope.launch(Dispatchers.Main) {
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
                    }
                },
                startTradingDeposit = { account, network ->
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
                walletAddress = payload.depositAddress,
                etaMillis = payload.etaMillis,
                minDepositFiat = minAmount,
                onCloseClicked = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(
        destination = PredictionsDestination.TradingDepositAssetBottomSheet,
    ) { _, backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            // This sheet variant does not open the enter-amount screen. It writes the chosen
            // account and network as JSON under "ACCOUNT_SELECTED" on the previous entry, then
            // closes.
            TradingDepositAssetScreen(
                onBack = { navigation.navigateBack(backStackEntry) },
                backStackEntry = backStackEntry,
                onNoBalanceAccountClicked = { account, network ->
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
                origin = TradingDepositOrigin.TradingAccount,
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
                qrDeposit = { _, _, _ ->
                },
                startTradingDeposit = { account, network ->
                    controller.previousBackStackEntry?.savedStateHandle?.set(
                        "ACCOUNT_SELECTED",
                        Json.encodeToString(
                            SelectedAccount.serializer(),
                            SelectedAccount(
                                id = account.id,
                                ticker = account.currency.networkTicker,
                                networkTicker = network.networkTicker,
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
        val coinNetworksService: CoinNetworksService = koinInject(scope = payloadScope)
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
            selectedNetwork.value = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull().orEmpty()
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
                    onAccountClick = {
                        controller.navigateTo(PredictionsDestination.TradingDepositAssetBottomSheet)
                    },
                    exitFlow = { controller.popBackStack(controller.graph.startDestinationId, false) },
                    receive = { controller.toReceiveAccountDetail(it) },
                    receiveOnSpecificNetwork = { receiveAccount, _ -> controller.toReceiveAccountDetail(receiveAccount) },
                )
            }
        }
    }

    // The DeFi deposit: the DeFi wallet's funded assets on the chains the DEX takes for predictions
    // (the perps asset list, bound for predictions), the explanation sheet once per asset, then the
    // amount (the perps amount step, bound for predictions). The accounts come back off the main
    // thread; navigation must run on it.
    composable(PredictionsDestination.DefiDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        val scope = rememberCoroutineScope()
        ChromeSingleScreen {
            DefiDepositAssetScreen(
                close = { navigation.navigateBack(backStackEntry) },
                qualifier = predictionsDefiDepositAssets,
                onSingleAccountCurrencyClicked = { selectedAccount ->
                    val idArgument = NavArgument("PredictionsSelectedCurrencyArg", selectedAccount.currency.networkTicker)
                    val accountIdArgument = NavArgument("PredictionsSelectedAccountIdArg", selectedAccount.id)
                    scope.launch(Dispatchers.Main) {
                        if (dismissRecorder.isDismissed(
                                "predictions_defi_deposit_asset_explanation${selectedAccount.currency.networkTicker}",
                            )
                        ) {
                            controller.navigateTo(
                                PredictionsDestination.DefiDepositEnterAmountScreen,
                                arguments = listOf(idArgument, accountIdArgument),
                            )
                        } else {
                            // An empty network is passed on purpose. The explanation sheet treats
                            // it as "no network" and shows without a lookup.
                            controller.navigateTo(
                                destination = PredictionsDestination.DepositExplanationBottomSheet,
                                arguments = listOf(
                                    idArgument,
                                    accountIdArgument,
                                    NavArgument("PredictionsDepositSelectedMethod", "DefiWallet"),
                                    NavArgument("PredictionsSelectedNetwork", ""),
                                ),
                            )
                        }
                    }
                },
                onMultiAccountCurrencyClicked = { accounts ->
                    scope.launch(Dispatchers.Main) {
                        controller.toSelectAccount(accounts[0].currency, accounts.map { it.id }.toSet())
                    }
                },
            )
        }
    }

    // The amount step's source sheet hands the chosen account back as a JSON SelectedAccount.
    bottomSheet(
        destination = PredictionsDestination.DefiDepositAssetBottomSheet,
    ) { _, backStackEntry ->
        val scope = rememberCoroutineScope()
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            DefiDepositAssetScreen(
                close = { navigation.navigateBack(backStackEntry) },
                qualifier = predictionsDefiDepositAssets,
                onSingleAccountCurrencyClicked = { account ->
                    scope.launch(Dispatchers.Main) {
                        controller.previousBackStackEntry?.savedStateHandle?.set(
                            "ACCOUNT_SELECTED",
                            Json.encodeToString(
                                SelectedAccount.serializer(),
                                SelectedAccount(id = account.id, ticker = account.currency.networkTicker),
                            ),
                        )
                        navigation.navigateBack(backStackEntry)
                    }
                },
                onMultiAccountCurrencyClicked = { accounts ->
                    scope.launch(Dispatchers.Main) {
                        controller.toSelectAccount(accounts[0].currency, accounts.map { it.id }.toSet())
                        navigation.navigateBack(backStackEntry)
                    }
                },
            )
        }
    }

    // Nothing is drawn until the account is found; a deposit done goes back to the graph's start.
    composable(PredictionsDestination.DefiDepositEnterAmountScreen) { backStackEntry ->
        val asset = backStackEntry.arguments?.getCurrency("PredictionsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val selectedAccountId = backStackEntry.getComposeArgument("PredictionsSelectedAccountIdArg")
            ?: error("Missing selected account id")
        val coincore = koinInject<Coincore>(scope = payloadScope)
        val selectedAccount = remember(selectedAccountId) { mutableStateOf<SingleAccount?>(null) }
        LaunchedEffect(asset, selectedAccountId) {
            selectedAccount.value = coincore[asset].accountGroup().awaitSingleOrNull()
                ?.accounts
                ?.find { it.id == selectedAccountId }
        }
        ChromeSingleScreen {
            selectedAccount.value?.let { account ->
                PerpsDefiDepositEnterAmountScreen(
                    onBackNavigation = { navigation.navigateBack(backStackEntry) },
                    onComplete = { controller.popBackStack(controller.graph.startDestinationId, false) },
                    onSelectSource = { controller.navigateTo(PredictionsDestination.DefiDepositAssetBottomSheet) },
                    selectedAccount = account,
                    receiveAccount = { controller.toReceiveAccountDetail(it) },
                    qualifier = predictionsDefiDepositEnterAmount,
                    afterFeesText = R.string.receive_after_fees,
                )
            }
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

        val coinNetworksService: CoinNetworksService = koinInject(scope = payloadScope)
        val selectedNetwork = remember(selectedNetworkInput) { mutableStateOf<CoinNetwork?>(null) }
        // Without a network there is nothing to resolve, so the sheet can show right away
        val isNetworkResolved = remember(selectedNetworkInput) { mutableStateOf(selectedNetworkInput.isEmpty()) }
        LaunchedEffect(selectedNetworkInput) {
            // With no network there is nothing to look up; isNetworkResolved already started as
            // true.
            if (selectedNetworkInput.isEmpty()) return@LaunchedEffect
            selectedNetwork.value = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull().orEmpty().find { network ->
                network.networkTicker == selectedNetworkInput
            }
            // Set even when no network matches, so the sheet still shows, with a null network.
            isNetworkResolved.value = true
        }

        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            // Nothing is drawn until a non-empty network input has been looked up. The sheet never
            // shows a null network while the lookup is pending.
            if (!isNetworkResolved.value) return@ChromeBottomSheet
            PredictionsDefiDepositExplanationBottomSheet(
                onClose = {
                    navigation.navigateBack(backStackEntry)
                },
                currency = crypto,
                network = selectedNetwork.value,
                onGotIt = {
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
}

/**
 * Returns one remembered callback for the deposit sheet. Each call launches the BC Pay deposit in
 * this composition's scope, on the main thread (it navigates once the destination has come), and
 * that work is cancelled when the composition leaves.
 */
@Composable
private fun rememberStartBcPayDeposit(controller: NavHostController): (PaymentMethodType) -> Unit {
    val scope = rememberCoroutineScope()
    // Resolved from payloadScope, like Coincore elsewhere in this graph.
    val bcPay = koinInject<PredictionsBcPayDestinationService>(scope = payloadScope)
    return remember(scope, bcPay, controller) {
        { paymentMethodType: PaymentMethodType ->
            // On the main thread: the navigation follows the destination's fetch.
            scope.launch(Dispatchers.Main) {
                startBcPayDeposit(
                    destinationService = bcPay,
                    navController = controller,
                    paymentMethodType = paymentMethodType,
                )
            }
            // Keeps the lambda's type as (PaymentMethodType) -> Unit instead of returning the
            // launched Job.
            Unit
        }
    }
}
