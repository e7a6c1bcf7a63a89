package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Opens the help centre, where the user can reach support. */
fun interface SupportNavigation {
    fun launchSupportCenter()
}

/** The [SupportNavigation] of the screen's host (the main screen provides one). */
val LocalSupportNavigationProvider: ProvidableCompositionLocal<SupportNavigation> =
    staticCompositionLocalOf { error("No SupportNavigation provided") }
