/*
 * Holds one prediction event, with its nested list of markets, as a plain data class that
 * kotlinx.serialization maps to and from JSON; it has no logic of its own.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that lacks any of these keys
 * still decodes, and callers must null-check each field. Dates, volume and liquidity stay raw
 * strings, with no parsing or number conversion done here.
 */
@Serializable
data class MarketEventResponse(
    @SerialName(value = "id")
    val id: kotlin.String? = null,
    @SerialName(value = "provider")
    val provider: kotlin.String? = null,
    @SerialName(value = "title")
    val title: kotlin.String? = null,
    @SerialName(value = "image")
    val image: kotlin.String? = null,
    @SerialName(value = "startDate")
    val startDate: kotlin.String? = null,
    @SerialName(value = "endDate")
    val endDate: kotlin.String? = null,
    @SerialName(value = "volume")
    val volume: kotlin.String? = null,
    @SerialName(value = "liquidity")
    val liquidity: kotlin.String? = null,
    @SerialName(value = "active")
    val active: kotlin.Boolean? = null,
    @SerialName(value = "closed")
    val closed: kotlin.Boolean? = null,
    @SerialName(value = "live")
    val live: kotlin.Boolean? = null,
    @SerialName(value = "negRisk")
    val negRisk: kotlin.Boolean? = null,
    @SerialName(value = "tags")
    val tags: kotlin.collections.List<kotlin.String>? = null,
    @SerialName(value = "description")
    val description: kotlin.String? = null,
    @SerialName(value = "context")
    val context: kotlin.String? = null,
    @SerialName(value = "markets")
    val markets: kotlin.collections.List<MarketEventResponseMarketsInner>? = null,
    @SerialName(value = "displayMode")
    val displayMode: kotlin.String? = null,
)
