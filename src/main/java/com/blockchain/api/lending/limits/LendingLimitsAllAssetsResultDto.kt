/*
 * Serializable result holding eligibility limits; a missing items key decodes to an empty list.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.eligibilityaction.EligibilityLimit
import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsAllAssetsResultDto(
    val items: List<EligibilityLimit> = emptyList()
)
