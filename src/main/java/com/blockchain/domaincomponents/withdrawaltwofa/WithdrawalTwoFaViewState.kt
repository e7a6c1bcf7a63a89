package com.blockchain.domaincomponents.withdrawaltwofa

import androidx.annotation.StringRes
import com.blockchain.commonarch.presentation.mviv2.ViewState

data class WithdrawalTwoFaViewState(
    val subState: WithdrawalTwoFaSubState?,
    val isLoading: Boolean,
) : ViewState

sealed interface WithdrawalTwoFaSubState

data class SmsOrEmailState(
    @StringRes val titleRes: Int,
    val pin: String,
    val maxLength: Int,
    val isError: Boolean,
    val isResendEnabled: Boolean,
    val resendCooldown: Int,
) : WithdrawalTwoFaSubState

data class GoogleAuthState(val pin: String, val isError: Boolean) : WithdrawalTwoFaSubState

data class YubikeyState(val isError: Boolean) : WithdrawalTwoFaSubState
