package com.blockchain.domain.paymentmethods.model.withdraw

data class WithdrawalTwoFaChallenge(
    val type: WithdrawalTwoFaType,
    val challengeId: String,
)
