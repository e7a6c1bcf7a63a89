/*
 * Serializable icon record of url, status and accessibility; each defaults to null, so keys
 * missing from the payload decode as null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UxIcon (

    @SerialName(value = "url")
    val url: kotlin.String? = null,

    @SerialName(value = "status")
    val status: UxIconStatus? = null,

    @SerialName(value = "accessibility")
    val accessibility: UxIconAccessibility? = null

)
