package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A quote asked for: an amount (in the minor unit of the pair's first currency) of a pair, paid one way. */
@Serializable
data class BrokerageQuoteRequest(
    @SerialName("pair")
    val pair: String,
    @SerialName("inputValue")
    val inputValue: String,
    @SerialName("profile")
    val profile: String,
    @SerialName("paymentMethod")
    val paymentMethod: String,
    @SerialName("paymentMethodId")
    val paymentMethodId: String? = null,
)
