package com.blockchain.domaincomponents.withdrawaltwofa

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaChallenge

data class WithdrawalTwoFaModelState(
    val challenge: WithdrawalTwoFaChallenge,
    val code: String,
    val isLoading: Boolean,
    val isError: Boolean,
    val isResendEnabled: Boolean,
    val resendCooldown: Int,
) : ModelState
