package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * model type for header field
 */
@Serializable
data class IntroPageTypeHeader (
            @SerialName(value = "imageUrl")
            val imageUrl: String,

            @SerialName(value = "title")
            val title: String,

            @SerialName(value = "description")
            val description: String

)
