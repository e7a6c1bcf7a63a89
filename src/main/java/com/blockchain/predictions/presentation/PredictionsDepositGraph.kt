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
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.presentation.deposit.DepositFundsBottomSheet
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The deposit sheet the portfolio's Deposit opens. [predictionsGraph] registers it with the
 * trading, DeFi and withdrawal routes.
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
                // The trading, QR and DeFi deposit screens are not in the app yet: their rows open
                // nothing while the NavHost lacks their routes.
                onDefiWalletClick = {
                    if (controller.hasRoute(PredictionsDestination.DefiDepositAsset)) {
                        controller.navigateTo(PredictionsDestination.DefiDepositAsset)
                    }
                },
                startTradingDeposit = { origin ->
                    if (controller.hasRoute(PredictionsDestination.TradingDepositAsset)) controller.navigateTo(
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
}

private fun NavHostController.hasRoute(destination: ComposeNavigationDestination): Boolean =
    graph.findNode(destination.route) != null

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
