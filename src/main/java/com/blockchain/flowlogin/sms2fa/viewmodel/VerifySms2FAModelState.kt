/*
 * Holds SMS two-factor screen state, with every field empty, off or zero by default; codeInput and
 * password are private, so code outside this class cannot read them.
 */
package com.blockchain.flowlogin.sms2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class VerifySms2FAModelState(
    val phoneNumber: String = "",
    val error: VerifySms2FAError? = null,
    val isLoading: Boolean = false,
    private val codeInput: String = "",
    val smsResendAllowed: Boolean = false,
    val secondsLeft: Int = 0,
    val code: String = "",
    val guid: String = "",
    private val password: String = "",
    val payloadJson: String = ""
) : ModelState
