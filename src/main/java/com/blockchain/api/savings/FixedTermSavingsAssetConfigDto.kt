/*
 * One currency's base rate and term offerings, decoded by kotlinx serialization; a missing terms
 * field decodes as an empty list.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsAssetConfigDto(
    val currency: String,
    val baseRate: Double,
    val terms: List<FixedTermSavingsTermOfferingDto> = emptyList()
)
