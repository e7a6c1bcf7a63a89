package com.blockchain.domain.paymentmethods.model.withdraw

data class WithdrawalTwoFaCode(
    val code: String,
    val challengeId: String,
)
