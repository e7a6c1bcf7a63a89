/*
 * Adds the predictions feature's navigation destinations to a Compose navigation graph by handing
 * the work to two sub-graph builders, one for events and one for deposits. Both builders get the
 * same BackNavigation and NavHostController, so screens in either part move through one shared
 * controller and back stack. The caller supplies callbacks, and the KYC start callback is passed
 * on to the deposit part. This must be called from inside a NavHost builder block, because it only
 * registers routes and does not navigate anywhere itself.
 */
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
 * Extension on NavGraphBuilder, so it runs while the host builds its graph and each call adds
 * routes. Calling it twice on the same builder would register the same routes again. The
 * navigation parameter handles going back, and the controller is used for moving forward between
 * destinations. The callback lambdas let the surrounding app react to what happens in the
 * predictions flow without this graph depending on those outside screens.
 */
fun NavGraphBuilder.predictionsGraph(
    navigation: BackNavigation,
    controller: NavHostController,
    onDepositSuccess: (String) -> Unit,
    onTradingDepositSubmitted: (fromTicker: String, fromAccountId: String, toTicker: String) -> Unit,
    onChangeDepositSource: () -> Unit,
    startKyc: () -> Unit,
) {
    // The events sub-graph gets only the navigation handler and the controller, with no callbacks.
    // Anything it reports outward has to go through that shared controller.
    predictionsEventsGraph(navigation, controller)

    // startKyc is passed by name, so it binds to that parameter no matter where it sits in
    // predictionsDepositGraph's parameter list. Reordering that signature therefore cannot
    // silently hand it the wrong lambda.
    predictionsDepositGraph(navigation, controller, startKyc = startKyc)
}
