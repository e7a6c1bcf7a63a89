/*
 * Models an error payload decoded with kotlinx.serialization; every field may be null and defaults
 * to null when its JSON key is missing.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties map to the JSON keys named in SerialName, so renaming a property leaves the wire
 * format unchanged.
 */
@Serializable
data class Error(

    @SerialName("id")
    val id: String? = null,

    @SerialName("code")
    val code: Int? = null,

    @SerialName("type")
    val type: String? = null,

    @SerialName("description")
    val description: String? = null,

    @SerialName("ux")
    val ux: Ux? = null
)
