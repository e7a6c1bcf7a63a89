package com.blockchain.flowlogin.sms2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class VerifySms2FAViewState(
    val phoneNumber: String,
    val error: VerifySms2FAError?,
    val isLoading: Boolean,
    val canResend: Boolean,
    val secondsLeft: Int,
) : ViewState
