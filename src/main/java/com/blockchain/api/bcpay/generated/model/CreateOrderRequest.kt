/*
 * Defines the JSON body for creating an order, serialized with kotlinx.serialization so each
 * property is read and written under the key named in its SerialName.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first six properties have no default and must always be supplied, while the last three
 * default to null when the caller omits them.
 */
@Serializable
data class CreateOrderRequest(

    @SerialName(value = "amount") val amount: String,

    @SerialName(value = "currencyPair") val currencyPair: String,

    @SerialName(value = "quoteId") val quoteId: String,

    @SerialName(value = "paymentMethodId") val paymentMethodId: String,

    @SerialName(value = "destinationAddress") val destinationAddress: String,

    @SerialName(value = "paymentAttributes") val paymentAttributes: CreateOrderRequestPaymentAttributes,

    @SerialName(value = "paymentMethod") val paymentMethod: PaymentMethod? = null,

    @SerialName(value = "externalReference") val externalReference: String? = null,

    @SerialName(value = "subPartnerId") val subPartnerId: String? = null

) {

    /**
     * Each constant's value string equals its SerialName, so value gives the wire form wherever it
     * is needed outside serialization.
     */
    @Serializable
    enum class PaymentMethod(val value: String) {

        @SerialName(value = "CARD") CARD("CARD"),

        @SerialName(value = "APPLE_PAY") APPLE_PAY("APPLE_PAY"),

        @SerialName(value = "GOOGLE_PAY") GOOGLE_PAY("GOOGLE_PAY"),

        @SerialName(value = "BANK_TRANSFER_NIP") BANK_TRANSFER_NIP("BANK_TRANSFER_NIP")
    }
}
