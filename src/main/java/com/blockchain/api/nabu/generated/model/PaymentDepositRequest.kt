/*
 * Models a payment deposit request body for kotlinx.serialization; each field is nullable with a
 * null default, and amount stays an unparsed string.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * SerialName pins each JSON key, so renaming a property keeps the wire format; paymentContact and
 * attributes accept any JSON shape.
 */
@Serializable
public data class PaymentDepositRequest(
    @SerialName("amount")
    public val amount: String? = null,
    @SerialName("currency")
    public val currency: String? = null,
    @SerialName("product")
    public val product: String? = null,
    @SerialName("redirectURL")
    public val redirectURL: String? = null,
    @SerialName("paymentToken")
    public val paymentToken: String? = null,
    @SerialName("paymentContact")
    public val paymentContact: JsonElement? = null,
    @SerialName("attributes")
    public val attributes: JsonElement? = null,
)
