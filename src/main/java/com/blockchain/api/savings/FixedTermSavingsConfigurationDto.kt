package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/** Fixed-term savings configuration for all supported assets. */
@Serializable
data class FixedTermSavingsConfigurationDto(
    val assets: List<FixedTermSavingsAssetConfigDto> = emptyList()
)
