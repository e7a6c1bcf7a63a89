package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The KYC steps a screen can send the user to.
 */
interface KycNavigation {
    /** The prompt to verify the user's identity before a product that needs it. */
    fun goToVerificationPrompt()

    /** The user's KYC status could not be read. */
    fun goToStatusCheckFailed()
}

/**
 * Reading this without an enclosing provider throws; there is no default KycNavigation.
 */
val LocalKycNavigationProvider: ProvidableCompositionLocal<KycNavigation> = staticCompositionLocalOf {
    throw IllegalStateException("not provided")
}
