/*
 * Pairs a type with a main string; both must be present when deserializing.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Image (

    @SerialName("type")
    val type: String,

    @SerialName("main")
    val main: String

)
