package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The payer's contact, as the payment sheet gave it. Every field may be absent. */
@Serializable
public data class CreateOrderRequestPaymentAttributesPaymentContact(
    @SerialName(value = "fullName") public val fullName: String? = null,
    @SerialName(value = "firstName") public val firstName: String? = null,
    @SerialName(value = "lastName") public val lastName: String? = null,
    @SerialName(value = "middleName") public val middleName: String? = null,
    @SerialName(value = "line1") public val line1: String? = null,
    @SerialName(value = "line2") public val line2: String? = null,
    @SerialName(value = "postCode") public val postCode: String? = null,
    @SerialName(value = "city") public val city: String? = null,
    @SerialName(value = "state") public val state: String? = null,
    @SerialName(value = "country") public val country: String? = null,
    @SerialName(value = "email") public val email: String? = null,
    @SerialName(value = "phone") public val phone: String? = null,
)
