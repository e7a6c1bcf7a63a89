/*
 * Serializable response carrying the required applePayPayload string as its single JSON field.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

public data class PostApplePayValidateMerchant200Response (

    @SerialName(value = "applePayPayload")
    public val applePayPayload: kotlin.String

) {

}
