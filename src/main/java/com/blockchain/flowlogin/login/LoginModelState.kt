/*
 * Holds login state; every field has a default, so LoginModelState() starts with an empty
 * password, null wallet info and payload, and isVerifying false.
 */
package com.blockchain.flowlogin.login

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.flowlogin.AuthInfo

data class LoginModelState(
    val passwordInput: String = "",
    val walletInfo: AuthInfo.LoginAuthInfo? = null,
    val payloadJson: String? = null,
    val isVerifying: Boolean = false,
    val authStatus: AuthStatus = AuthStatus.None
) : ModelState
