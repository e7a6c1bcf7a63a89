package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsWalletResultDto(
    val lending: LendingLimitsLendingResultDto? = null
)
