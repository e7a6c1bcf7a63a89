/*
 * Defines the closed set of actions for SMS two-factor verification: ask for a new code, start a
 * timer with a guid and payload JSON, or submit an entered code.
 */
package com.blockchain.flowlogin.sms2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface VerifySms2FAIntent : Intent<VerifySms2FAModelState> {
    data object RequestNew2FaCode : VerifySms2FAIntent

    data class StartTimer(
        val guid: String,
        val payloadJson: String
    ) : VerifySms2FAIntent

    data class SubmitTwoFactorCode(
        val code: String
    ) : VerifySms2FAIntent
}
