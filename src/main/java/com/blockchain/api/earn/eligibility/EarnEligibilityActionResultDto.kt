/*
 * Serializable eligibility response whose wallet result may be absent.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
data class EarnEligibilityActionResultDto(
    val wallet: EarnEligibilityWalletResultDto? = null
)
