/*
 * Shows the help center error screen with an ErrorState.WithoutCTA state, which is built here with
 * no arguments.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.ErrorState

/** Error screen without a call-to-action. */
internal object HelpCenterErrorScreenLambda2 {
    @Composable
    fun invoke() {
        HelpCenterErrorScreen(
            errorState = ErrorState.WithoutCTA(),
        )
    }
}
