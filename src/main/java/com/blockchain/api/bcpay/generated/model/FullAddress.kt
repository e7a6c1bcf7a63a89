/*
 * Holds a postal address that kotlinx.serialization reads and writes under its property names.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires line1, city, postCode and country; a missing line2 or state becomes null.
 */
@Serializable
data class FullAddress(
    @SerialName("line1")
    val line1: String,
    @SerialName("city")
    val city: String,
    @SerialName("postCode")
    val postCode: String,
    @SerialName("country")
    val country: String,
    @SerialName("line2")
    val line2: String? = null,
    @SerialName("state")
    val state: String? = null,
)
