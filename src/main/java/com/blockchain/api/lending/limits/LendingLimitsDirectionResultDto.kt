/*
 * Serializable result whose allAssets is nullable and defaults to null when missing.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsDirectionResultDto(
    val allAssets: LendingLimitsAllAssetsResultDto? = null
)
