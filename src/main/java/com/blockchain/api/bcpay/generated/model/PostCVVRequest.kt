package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @param cvv The CVV for the card being provided
 */
@Serializable
data class PostCVVRequest(
        /* The CVV for the card being provided */
        @SerialName(value = "cvv")
        val cvv: kotlin.String
)
