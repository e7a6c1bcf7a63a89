/*
 * Serializable request body for Apple Pay merchant validation, sending beneficiaryID,
 * validationURL and domain as required, non-null JSON strings under those exact keys.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

public data class PostApplePayValidateMerchantRequest (

    @SerialName(value = "beneficiaryID")
    val beneficiaryID: kotlin.String,

    @SerialName(value = "validationURL")
    val validationURL: kotlin.String,

    @SerialName(value = "domain")
    val domain: kotlin.String

) {

}
