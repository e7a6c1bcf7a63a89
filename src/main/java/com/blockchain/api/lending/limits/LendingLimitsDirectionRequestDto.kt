/*
 * Serializable request whose allAssets defaults to a LendingLimitsAllAssetsRequestDto built with
 * no arguments.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsDirectionRequestDto(
    val allAssets: LendingLimitsAllAssetsRequestDto = LendingLimitsAllAssetsRequestDto()
)
