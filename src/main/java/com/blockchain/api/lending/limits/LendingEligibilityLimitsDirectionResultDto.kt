/*
 * Wraps the limits for one direction under the JSON key "allAssets", which stays null when the key
 * is absent.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsDirectionResultDto(
    @SerialName("allAssets")
    val allAssets: LendingEligibilityLimitsAllAssetsResultDto? = null
)
