/*
 * Serializable request combining check and all-assets requests; each defaults to a new
 * default-constructed instance.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLoanDirectionRequestDto(
    val check: LendingEligibilityCheckRequestDto = LendingEligibilityCheckRequestDto(),
    val allAssets: LendingEligibilityAllAssetsRequestDto = LendingEligibilityAllAssetsRequestDto()
)
