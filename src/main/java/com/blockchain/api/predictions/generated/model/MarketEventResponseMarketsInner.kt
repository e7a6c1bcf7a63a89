/*
 * Holds one market from a market event response as a kotlinx.serialization data class, with each
 * JSON key mapped to a property through SerialName. Nested outcomes decode into a list of
 * MarketEventResponseMarketsInnerOutcomesInner. Numeric-looking values such as volume,
 * orderMinSize and orderPriceMinTickSize are kept as strings, so callers must parse them.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON decodes to null,
 * and calling the constructor with no arguments builds a fully empty market.
 */
@Serializable
data class MarketEventResponseMarketsInner(
    @SerialName("id")
    public val id: String? = null,

    @SerialName("title")
    public val title: String? = null,

    @SerialName("question")
    public val question: String? = null,

    @SerialName("image")
    public val image: String? = null,

    @SerialName("outcomes")
    public val outcomes: List<MarketEventResponseMarketsInnerOutcomesInner>? = null,

    @SerialName("startDate")
    public val startDate: String? = null,

    @SerialName("endDate")
    public val endDate: String? = null,

    @SerialName("conditionId")
    public val conditionId: String? = null,

    @SerialName("volume")
    public val volume: String? = null,

    @SerialName("active")
    public val active: Boolean? = null,

    @SerialName("closed")
    public val closed: Boolean? = null,

    @SerialName("acceptingOrders")
    public val acceptingOrders: Boolean? = null,

    @SerialName("orderMinSize")
    public val orderMinSize: String? = null,

    @SerialName("orderPriceMinTickSize")
    public val orderPriceMinTickSize: String? = null,

    @SerialName("resolutionStatus")
    public val resolutionStatus: String? = null,

    @SerialName("negRisk")
    public val negRisk: Boolean? = null,

    @SerialName("showInChart")
    public val showInChart: Boolean? = null,

    @SerialName("chartColor")
    public val chartColor: String? = null,

    @SerialName("moneylineRole")
    public val moneylineRole: String? = null,

    @SerialName("teamColor")
    public val teamColor: String? = null,
)
