package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param id id
 * @param type type
 * @param text text
 * @param highlight highlight
 * @param description description
 */
@Serializable

data class AddressCaptureItem (

    @SerialName(value = "id")
    val id: kotlin.String,

    @SerialName(value = "type")
    val type: kotlin.String,

    @SerialName(value = "text")
    val text: kotlin.String,

    @SerialName(value = "highlight")
    val highlight: kotlin.String,

    @SerialName(value = "description")
    val description: kotlin.String,

)
