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
