/*
 * Holds three optional strings and an optional Boolean, read from same-named JSON keys via
 * kotlinx.serialization.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null defaults.
 */
@Serializable
data class BeneficiaryFormComponentFormat(

    @SerialName("type")
    val type: String? = null,

    @SerialName("pattern")
    val pattern: String? = null,

    @SerialName("character")
    val character: String? = null,

    @SerialName("submitUnformatted")
    val submitUnformatted: Boolean? = null

)
