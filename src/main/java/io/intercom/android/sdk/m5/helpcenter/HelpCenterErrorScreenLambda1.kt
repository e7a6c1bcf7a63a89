/*
 * Shows the help center error screen with an ErrorState.WithCTA state whose onClick handler is an
 * empty lambda.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.ErrorState

/**
 * Error screen with a call-to-action.
 */
internal object HelpCenterErrorScreenLambda1 {
    @Composable
    fun invoke() {
        HelpCenterErrorScreen(
            ErrorState.WithCTA(
                onClick = {},
            ),
        )
    }
}
