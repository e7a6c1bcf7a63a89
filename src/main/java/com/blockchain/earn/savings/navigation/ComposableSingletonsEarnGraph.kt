/*
 * Holds the composable content for the Earn deposit status destination, which reads the nav
 * controller from LocalNavControllerProvider. When earnDepositFlowReady() is false, it renders an
 * error whose only action closes the deposit flow. Otherwise it renders the status screen with
 * close and try-again callbacks.
 */
package com.blockchain.earn.savings.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.earn.savings.deposit.status.composable.EarnDepositStatus

object ComposableSingletonsEarnGraph {
    // Content of the Earn deposit status destination.
    @JvmField
    val earnDepositStatusContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        val navController = LocalNavControllerProvider.current
        if (!earnDepositFlowReady()) {
            // The callback is remembered per nav controller, so it keeps its identity across
            // recompositions.
            val onClose = remember(navController) {
                { navController.closeEarnDepositFlow() }
            }
            EarnNavArgError(onClose)
        } else {
            val onClose = remember(navController) {
                { navController.closeEarnDepositFlow() }
            }
            val onTryAgain = remember(navController) {
                { navController.closeEarnDepositFlow(true) }
            }
            EarnDepositStatus(onClose, onTryAgain)
        }
    }
}
