/*
 * Registers the migration flow's six destinations on a navigation graph: five full screens, each
 * wrapped in ChromeSingleScreen, and one bottom sheet wrapped in ChromeBottomSheet. Every
 * destination hands its back or close callback to the single BackNavigation passed in, along with
 * the back stack entry of that destination.
 */
package com.blockchain.sofimigration.navigation

import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.sofimigration.intro.composable.SofiIntroScreen
import com.blockchain.sofimigration.onholdexplainer.SofiLocksDetailsExplainer
import com.blockchain.sofimigration.pending.composable.SofiPendingScreen
import com.blockchain.sofimigration.ssn.composable.SofiSsnScreen
import com.blockchain.sofimigration.success.composable.SofiSuccessScreen
import com.blockchain.sofimigration.wrongbalances.composable.WrongBalancesScreen
import androidx.navigation.NavGraphBuilder

/**
 * Only destinations registered here can be navigated to through this graph, so a new
 * SofiDestination needs its own composable or bottomSheet entry.
 */
fun NavGraphBuilder.sofiGraph(backNavigation: BackNavigation) {
    composable(SofiDestination.Intro) { entry ->
        ChromeSingleScreen {
            SofiIntroScreen { backNavigation.navigateBack(entry) }
        }
    }
    composable(SofiDestination.SsnVerification) { entry ->
        ChromeSingleScreen {
            SofiSsnScreen { backNavigation.navigateBack(entry) }
        }
    }
    composable(SofiDestination.Pending) { entry ->
        ChromeSingleScreen {
            SofiPendingScreen { backNavigation.navigateBack(entry) }
        }
    }
    composable(SofiDestination.Success) { entry ->
        ChromeSingleScreen {
            SofiSuccessScreen { backNavigation.navigateBack(entry) }
        }
    }
    // The sheet's dismiss and the screen's own close callback make the same navigateBack call, so
    // swiping the sheet away and closing it from inside leave the same back stack.
    bottomSheet(SofiDestination.WrongBalances) { _, entry ->
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            WrongBalancesScreen { backNavigation.navigateBack(entry) }
        }
    }
    composable(SofiDestination.OnHoldExplainer) { entry ->
        ChromeSingleScreen {
            SofiLocksDetailsExplainer(false, onBackClick = { backNavigation.navigateBack(entry) })
        }
    }
}
