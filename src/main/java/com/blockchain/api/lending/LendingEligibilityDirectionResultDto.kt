/*
 * Holds one direction's all-assets eligibility result, null when the payload lacks it.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityDirectionResultDto(
    val allAssets: LendingEligibilityAllAssetsResultDto? = null,
)
