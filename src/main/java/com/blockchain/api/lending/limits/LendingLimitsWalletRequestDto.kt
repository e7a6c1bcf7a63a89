package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsWalletRequestDto(
    val lending: LendingLimitsLendingRequestDto
)
