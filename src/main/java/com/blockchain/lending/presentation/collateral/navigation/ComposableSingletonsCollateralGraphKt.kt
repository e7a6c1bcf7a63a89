/*
 * Defines the bodies of two collateral status screens, one for adding collateral and one for
 * removing it. Each body ignores its back stack entry, reads the nav controller from the
 * composition local, and wraps the status screen in ChromeSingleScreen with callbacks that go back
 * or close the flow.
 */
package com.blockchain.lending.presentation.collateral.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.lending.presentation.collateral.add.status.AddCollateralStatus
import com.blockchain.lending.presentation.collateral.remove.status.RemoveCollateralStatus

internal object ComposableSingletonsCollateralGraphKt {
  // Add collateral status screen
  internal val `lambda$-1867460590`: @Composable (NavBackStackEntry) -> Unit = { _ ->
    val navController = LocalNavControllerProvider.current

    ChromeSingleScreen {
      // Bound method references tie both callbacks to the controller read above.
      AddCollateralStatus(navController::backToAddCollateralEnterAmount,
          navController::closeAddCollateralFlow)
    }
  }

  // Remove collateral status screen
  internal val `lambda$581171854`: @Composable (NavBackStackEntry) -> Unit = { _ ->
    val navController = LocalNavControllerProvider.current

    ChromeSingleScreen {
      // With inclusive false, the stack is popped down to the enter-amount route and that screen
      // stays on it, so it shows again.
      RemoveCollateralStatus({ navController.popBackStack(CollateralDestination.RemoveCollateralEnterAmount.route, inclusive = false) },
          navController::closeRemoveCollateralFlow)
    }
  }
}
