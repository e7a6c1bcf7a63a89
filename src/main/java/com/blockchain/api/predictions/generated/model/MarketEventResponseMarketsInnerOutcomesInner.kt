/*
 * Models one outcome of a market within a market event response, decoded by kotlinx.serialization.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes; price and probability
 * stay text and are not parsed as numbers here.
 */
@Serializable
data class MarketEventResponseMarketsInnerOutcomesInner(
    @SerialName("name")
    val name: String? = null,
    @SerialName("price")
    val price: String? = null,
    @SerialName("outcomeId")
    val outcomeId: String? = null,
    @SerialName("buttonColor")
    val buttonColor: String? = null,
    @SerialName("buttonColorDark")
    val buttonColorDark: String? = null,
    @SerialName("impliedProbability")
    val impliedProbability: String? = null,
    @SerialName("impliedProbabilityColor")
    val impliedProbabilityColor: String? = null,
)
