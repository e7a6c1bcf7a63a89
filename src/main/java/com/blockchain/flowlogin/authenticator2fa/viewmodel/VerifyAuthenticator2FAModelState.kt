/*
 * Holds the state for the authenticator 2FA check, including loading, error, code and wallet data.
 */
package com.blockchain.flowlogin.authenticator2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState

/**
 * Every field has a default, so calling this with no arguments gives an idle state with no error.
 */
data class VerifyAuthenticator2FAModelState(
    val error: VerifyAuthenticator2FAError? = null,
    val isLoading: Boolean = false,
    val codeInput: String = "",
    val code: String = "",
    val guid: String = "",
    val password: String = "",
    val payloadJson: String = ""
) : ModelState
