package com.blockchain.flowlogin.login

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState

/**
 * View state for the login screen. Equality and hashing cover isVerifying, authStatus and
 * loginButtonState, in declaration order.
 */
data class LoginViewState(
    val isVerifying: Boolean,
    val authStatus: AuthStatus,
    val loginButtonState: ButtonState
) : ViewState
