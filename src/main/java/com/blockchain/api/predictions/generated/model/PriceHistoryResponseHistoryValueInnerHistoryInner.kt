/*
 * Models one price point in an outcome's history, for JSON decoding.
 */
package com.blockchain.api.predictions.generated.model

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceHistoryResponseHistoryValueInnerHistoryInner (
    @SerialName(value = "timestamp") val timestamp: Int? = null,
    @SerialName(value = "price") @Contextual val price: BigDecimal? = null,
    @SerialName(value = "impliedProbability") val impliedProbability: String? = null
)
