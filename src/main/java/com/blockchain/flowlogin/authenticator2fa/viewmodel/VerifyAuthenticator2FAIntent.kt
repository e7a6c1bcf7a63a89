/*
 * Declares the actions a view can send that are typed against VerifyAuthenticator2FAModelState:
 * loading data and submitting a code.
 */
package com.blockchain.flowlogin.authenticator2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Sealed, so a when over it can cover both cases.
 */
sealed interface VerifyAuthenticator2FAIntent : Intent<VerifyAuthenticator2FAModelState> {
    data class LoadData(val guid: String, val payloadJson: String) : VerifyAuthenticator2FAIntent
    data class SubmitTwoFactorCode(val code: String) : VerifyAuthenticator2FAIntent
}
