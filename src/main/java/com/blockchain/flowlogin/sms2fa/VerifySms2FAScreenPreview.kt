/*
 * Builds a preview of the verify composable in a locked state with a verify error, a masked phone
 * number and three resend attempts; all callbacks do nothing.
 */
package com.blockchain.flowlogin.sms2fa

import androidx.compose.runtime.Composable
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAError

val verifySms2FAScreenPreview = @Composable {
    VerifySms2FA(
        isLocked = true,
        obfuscatedMobileNumber = "+3********89",
        error = VerifySms2FAError.VerifyError,
        canResend = true,
        remainingResendAttempts = 3,
        onVerifyClicked = {},
        onResendSmsClicked = {},
        onBackPressed = {}
    )
}
