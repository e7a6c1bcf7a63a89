/*
 * Request body that groups one optional eligibility check with separate deposit and withdraw
 * parts.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any of them may be absent when decoding.
 */
@Serializable
data class EarnEligibilityWalletProductRequestDto(
    val check: EarnEligibilityCheckRequestDto? = null,
    val deposit: EarnEligibilityDirectionRequestDto? = null,
    val withdraw: EarnEligibilityDirectionRequestDto? = null
)
