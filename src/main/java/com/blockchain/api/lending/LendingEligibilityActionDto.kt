/*
 * Serializable wrapper holding one lending eligibility wallet request under the key wallet.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityActionDto(
    val wallet: LendingEligibilityWalletRequestDto
)
