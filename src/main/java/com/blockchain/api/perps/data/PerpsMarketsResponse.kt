/*
 * Serializable wrapper for the perps MarketResponse list; markets has no default, so it is
 * required.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsMarketsResponse(
    val markets: List<MarketResponse>
)
