/*
 * Wraps an optional list of PaymentMethod entries under the JSON key CARD_CASSY.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null default lets decoding succeed when that key is absent.
 */
@Serializable
data class GetPaymentMethods200Response (

    @SerialName(value = "CARD_CASSY")
    val CARD_CASSY: kotlin.collections.List<PaymentMethod>? = null

)
