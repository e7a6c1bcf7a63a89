/*
 * Serializable request body that wraps one wallet eligibility request under a "wallet" key.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
data class EarnEligibilityActionDto(
    val wallet: EarnEligibilityWalletRequestDto,
)
