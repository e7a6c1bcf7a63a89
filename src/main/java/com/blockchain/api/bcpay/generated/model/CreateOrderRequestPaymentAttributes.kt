package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only redirectURL has no default, so decoding fails when it is missing; the token, payload and
 * contact fields default to null and may be absent.
 */
@Serializable
/** Additional payment method attributes. */
public data class CreateOrderRequestPaymentAttributes (
    /** The url that the user should be redirected to, if such action is required. */
    @SerialName(value = "redirectURL")
    public val redirectURL: String,

    /** The apple pay payment token. */
    @SerialName(value = "applePayPaymentToken")
    public val applePayPaymentToken: String? = null,

    /** The google pay payload. */
    @SerialName(value = "googlePayPayload")
    public val googlePayPayload: String? = null,

    @SerialName(value = "paymentContact")
    public val paymentContact: CreateOrderRequestPaymentAttributesPaymentContact? = null

)
