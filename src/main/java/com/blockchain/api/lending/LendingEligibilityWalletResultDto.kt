package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Wallet lending eligibility response payload
 */
@Serializable
data class LendingEligibilityWalletResultDto(
    val lending: LendingEligibilityLendingResultDto? = null
)
