package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.runtime.Composable

/**
 * Loading screen with the default modifier.
 */
internal object HelpCenterLoadingScreenLambda1 {
    @Composable
    fun invoke() {
            // Draws no background of its own and takes the default modifier.
            HelpCenterLoadingScreen()
        }
}
