/*
 * Serializable record of a market's integer id, builder string and disclaimer text.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class MarketBuilderDetailsDto(
    val id: Int,
    val builder: String,
    val disclaimer: String,
)
