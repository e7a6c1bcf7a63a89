/*
 * Holds four optional Money amounts (minimum and maximum order, minimum and maximum display)
 * decoded by kotlinx.serialization, each null when the JSON omits it.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrokerageLimitsResponse(
    @SerialName("minOrder")
    val minOrder: Money? = null,
    @SerialName("maxOrder")
    val maxOrder: Money? = null,
    @SerialName("minDisplay")
    val minDisplay: Money? = null,
    @SerialName("maxDisplay")
    val maxDisplay: Money? = null,
)
