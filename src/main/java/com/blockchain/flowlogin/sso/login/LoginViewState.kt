/*
 * Login screen state as the view renders it: a verifying flag, the auth status and the login
 * button's ButtonState.
 */
package com.blockchain.flowlogin.sso.login

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState

data class LoginViewState(
    val isVerifying: Boolean,
    val authStatus: AuthStatus,
    val loginButtonState: ButtonState,
) : ViewState
