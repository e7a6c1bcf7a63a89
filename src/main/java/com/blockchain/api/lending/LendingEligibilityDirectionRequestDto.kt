/*
 * Wraps an all-assets request, built with its default constructor when not supplied.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityDirectionRequestDto(
    val allAssets: LendingEligibilityAllAssetsRequestDto = LendingEligibilityAllAssetsRequestDto()
)
