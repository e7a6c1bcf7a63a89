/*
 * Serializable request wrapper; allAssets defaults to a newly built
 * EligibilityNewAllAssetsRequestDto when no value is supplied.
 */
package com.blockchain.api.eligibility_new.data

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityNewDirectionRequestDto(
    val allAssets: EligibilityNewAllAssetsRequestDto = EligibilityNewAllAssetsRequestDto(),
)
