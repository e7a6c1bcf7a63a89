/*
 * Serializable pair of a currency string and its Double rate, both required when decoding.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class FlexibleSavingAutoEarnAsset(
    @SerialName("currency")
    val currency: String,
    @SerialName("rate")
    val rate: Double
)
