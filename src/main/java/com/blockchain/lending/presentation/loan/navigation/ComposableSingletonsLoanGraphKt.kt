/*
 * Defines the navigation destinations for the borrow and repay status screens. Each one ignores
 * its back stack entry, takes the current nav controller from the composition local and wraps the
 * status screen in ChromeSingleScreen.
 */
package com.blockchain.lending.presentation.loan.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.lending.presentation.loan.borrow.status.BorrowStatus
import com.blockchain.lending.presentation.loan.repay.status.RepayStatus

internal val borrowStatusScreen: @Composable (NavBackStackEntry) -> Unit = { _ ->
    val navController = localNavControllerProvider.current
    ChromeSingleScreen {
        // Bound references: the first returns to amount entry, the second closes the whole flow.
        BorrowStatus(
            navController::backToBorrowEnterAmount,
            navController::closeBorrowFlow
        )
    }
}

internal val repayStatusScreen: @Composable (NavBackStackEntry) -> Unit = { _ ->
    val navController = localNavControllerProvider.current
    ChromeSingleScreen {
        RepayStatus(
            navController::backToRepayEnterAmount,
            navController::closeRepayFlow
        )
    }
}
