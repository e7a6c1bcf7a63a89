/*
 * Login screen state; with all defaults it starts with an empty password, no wallet info or
 * payload, not verifying, and status None.
 */
package com.blockchain.flowlogin.sso.login

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.flowlogin.sso.AuthInfo

data class LoginModelState(
    val passwordInput: String = "",
    val walletInfo: AuthInfo.LoginAuthInfo? = null,
    val payloadJson: String? = null,
    val isVerifying: Boolean = false,
    val authStatus: AuthStatus = AuthStatus.None,
) : ModelState
