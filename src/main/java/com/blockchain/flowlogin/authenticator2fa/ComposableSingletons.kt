/*
 * Holds a Compose lambda that renders VerifyAuthenticator2FA with fixed arguments: the VerifyError
 * state and two no-op callbacks.
 */
package com.blockchain.flowlogin.authenticator2fa

import androidx.compose.runtime.Composable
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FAError

@Suppress("ktlint:standard:property-naming", "ktlint:standard:function-naming")
internal val lambda: @Composable () -> Unit = {
    VerifyAuthenticator2FA(
        true,
        VerifyAuthenticator2FAError.VerifyError,
        {},
        {}
    )
}
