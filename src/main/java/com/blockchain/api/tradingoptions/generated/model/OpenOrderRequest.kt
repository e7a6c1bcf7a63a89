/*
 * Request body for opening an order from a quote, turned into JSON by kotlinx.serialization.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any of the three keys is absent.
 */
@Serializable
data class OpenOrderRequest(
    @SerialName("provider")
    val provider: String,
    @SerialName("quoteId")
    val quoteId: String,
    @SerialName("clientOrderId")
    val clientOrderId: String,
)
