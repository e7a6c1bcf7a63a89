/*
 * Forms a quote request's JSON body, carrying every value as a string.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuoteRequest(
    @SerialName("provider")
    val provider: String,
    @SerialName("instrumentName")
    val instrumentName: String,
    @SerialName("targetPrice")
    val targetPrice: String,
    @SerialName("quantity")
    val quantity: String? = null,
    @SerialName("amount")
    val amount: String? = null,
)
