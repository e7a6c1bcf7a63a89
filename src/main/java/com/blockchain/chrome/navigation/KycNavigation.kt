package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this without an enclosing provider throws; there is no default KycNavigation.
 */
val LocalKycNavigationProvider: ProvidableCompositionLocal<KycNavigation> = staticCompositionLocalOf {
    throw IllegalStateException("not provided")
}
