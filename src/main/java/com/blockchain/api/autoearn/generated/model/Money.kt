/*
 * Holds a currency and an amount kept as text, so decoding applies no numeric rounding.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Money(
    @SerialName("currency")
    val currency: String,
    @SerialName("value")
    val value: String,
)
