/*
 * Models one outcome object exchanged as JSON through kotlinx.serialization, with each property
 * bound to the key of the same name.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first three properties have no default, so decoding fails without their keys; the rest
 * default to null and may be absent. Strike and multiples stay strings, not numbers.
 */
@Serializable
data class ApiOutcome (
    @SerialName("instrumentName")
    val instrumentName: String,
    @SerialName("strike")
    val strike: String,
    @SerialName("returnMultiple")
    val returnMultiple: String,
    @SerialName("direction")
    val direction: String? = null,
    @SerialName("deltaPercent")
    val deltaPercent: String? = null,
    @SerialName("returnPrice")
    val returnPrice: String? = null,
    @SerialName("quote")
    val quote: ChainQuote? = null,
    @SerialName("breakevenClearsTarget")
    val breakevenClearsTarget: Boolean? = null
)
