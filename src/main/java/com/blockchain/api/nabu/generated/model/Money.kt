/*
 * Pairs a symbol with an amount kept as text; decoding requires both fields.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Money(

    @SerialName(value = "symbol")
    val symbol: kotlin.String,

    @SerialName(value = "value")
    val value: kotlin.String
)
