/*
 * Holds two fixed composable lambdas that render WelcomeScreen with false and with true, each with
 * a no-op callback.
 */
package com.blockchain.flowlogin.sso

import androidx.compose.runtime.Composable

internal object ComposableSingletonsWelcomeScreenKt {
	@JvmField
    val lambda1798541448: @Composable () -> Unit = {
        WelcomeScreen(false, {})
    }

	@JvmField
    val lambda1925531962: @Composable () -> Unit = {
        WelcomeScreen(true, {})
    }
}
