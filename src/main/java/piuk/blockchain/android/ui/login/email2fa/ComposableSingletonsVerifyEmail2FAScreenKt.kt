/*
 * Holds fixed composable lambdas that draw the email two-factor verification screen in two error
 * states, plus column bodies that show either the verified state or nothing.
 */
package piuk.blockchain.android.ui.login.email2fa

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsVerifyEmail2FAScreenKt {

    /**
     * Sets only the field validation error flag, and every callback does nothing.
     */
    internal val lambda_1325235461: @Composable () -> Unit = {
        VerifyEmail2FA(
            email = "sample.user@example.com",
            isTimeoutError = false,
            isFieldValidationError = true,
            onBackArrowClick = {},
            onCodeEntered = {},
            onResendClick = {}
        )
    }

    /**
     * Sets only the timeout error flag, with the same email and no-op callbacks.
     */
    internal val lambda_489025518: @Composable () -> Unit = {
        VerifyEmail2FA(
            email = "sample.user@example.com",
            isTimeoutError = true,
            isFieldValidationError = false,
            onBackArrowClick = {},
            onCodeEntered = {},
            onResendClick = {}
        )
    }

    /**
     * The ColumnScope receiver means this can only run as a column's content.
     */
    internal val lambda_1813931095: @Composable ColumnScope.() -> Unit = {
        Email2FAVerified()
    }

    // Renders nothing
    internal val lambda_349371114: @Composable ColumnScope.() -> Unit = {
    }
}
