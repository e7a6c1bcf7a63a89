/*
 * Nests the lending request under a lending property for serialization.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityWalletRequestDto(
    val lending: LendingEligibilityLendingRequestDto
)
