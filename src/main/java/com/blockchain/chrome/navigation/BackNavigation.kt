package com.blockchain.chrome.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/**
 * Back from a screen of a nav graph: pops it, or, when it is the first screen, calls onBack (for
 * example to finish the activity).
 */
class BackNavigation(
    private val navController: NavController,
    private val onBack: () -> Unit,
) {
    /**
     * Only the screen on top may go back, so a second tap while it leaves does nothing.
     */
    fun navigateBack(backStackEntry: NavBackStackEntry) {
        if (navController.currentBackStackEntry?.id != backStackEntry.id) return
        if (navController.previousBackStackEntry == null) {
            onBack()
        } else {
            navController.popBackStack()
        }
    }
}

@Composable
fun rememberBackNavigation(navController: NavController, onBack: () -> Unit = {}): BackNavigation {
    val currentOnBack by rememberUpdatedState(onBack)
    return remember(navController) { BackNavigation(navController) { currentOnBack() } }
}
