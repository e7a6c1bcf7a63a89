/*
 * Holds two shared composable lambdas: a navigation destination that renders a chrome single
 * screen, and the empty content it passes in.
 */
package com.blockchain.home.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.composable.ChromeSingleScreen

object `ComposableSingletons$JuneGraphKt` {
    // Empty content shown inside the chrome screen
    internal val lambda1537166812: @Composable () -> Unit = {}

    /**
     * Ignores its back stack entry and always renders the same chrome screen with the shared empty
     * lambda.
     */
    internal val lambda1570995040: @Composable (NavBackStackEntry) -> Unit = {
        ChromeSingleScreen(
            screen = lambda1537166812,
        )
    }
}
