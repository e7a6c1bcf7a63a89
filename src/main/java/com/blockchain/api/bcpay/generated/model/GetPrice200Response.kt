/*
 * Holds a price response decoded by kotlinx.serialization, with each JSON key mapped to a field by
 * @SerialName.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding fails when any of the six keys is missing.
 */
@Serializable
data class GetPrice200Response(
    @SerialName("currencyPair")
    val currencyPair: String,
    @SerialName("amount")
    val amount: String,
    @SerialName("resultAmount")
    val resultAmount: String,
    @SerialName("price")
    val price: String,
    @SerialName("processingFee")
    val processingFee: String,
    @SerialName("networkFee")
    val networkFee: String,
)
