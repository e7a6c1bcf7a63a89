/*
 * Holds two fixed composable lambdas that render VerifySecurityKey2FA with empty callbacks and a
 * null third argument, differing only in the second boolean argument.
 */
package com.blockchain.flowlogin.securitykey2fa

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsVerifySecurityKey2FAScreenKt {

    // Static composable content that shows VerifySecurityKey2FA with no-op callbacks
    internal val lambda_1: @Composable () -> Unit = {
        VerifySecurityKey2FA(true, true, null, {}, {})
    }

    internal val lambda_2: @Composable () -> Unit = {
        VerifySecurityKey2FA(true, false, null, {}, {})
    }
}
