/*
 * Shows the help center loading screen on the IntercomTheme background color, applied through a
 * background modifier passed from here.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Loading screen drawn on the theme background.
 */
internal object HelpCenterLoadingScreenLambda2 {
    @Composable
    fun invoke() {
            HelpCenterLoadingScreen(Modifier.background(IntercomTheme.colors.background))
        }
}
