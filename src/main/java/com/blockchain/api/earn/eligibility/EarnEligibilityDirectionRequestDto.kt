/*
 * Serializable wrapper around one allAssets value, which defaults to a new
 * EarnEligibilityAllAssetsRequestDto when not supplied.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
data class EarnEligibilityDirectionRequestDto(
    val allAssets: EarnEligibilityAllAssetsRequestDto = EarnEligibilityAllAssetsRequestDto()
)
