/*
 * Describes one order as read from or written to JSON with kotlinx.serialization, each property
 * bound to the key in its SerialName and the state limited to the State constants.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first nine properties have no default, so decoding needs each of their keys present; the
 * last five default to null and may be missing from the input.
 */
@Serializable
data class Order(
    @SerialName(value = "id")
    val id: String,
    @SerialName(value = "currencyPair")
    val currencyPair: String,
    @SerialName(value = "amount")
    val amount: String,
    @SerialName(value = "resultAmount")
    val resultAmount: String,
    @SerialName(value = "state")
    val state: State,
    @SerialName(value = "createdAt")
    val createdAt: String,
    @SerialName(value = "price")
    val price: String,
    @SerialName(value = "processingFee")
    val processingFee: String,
    @SerialName(value = "networkFee")
    val networkFee: String,
    @SerialName(value = "payment")
    val payment: Payment? = null,
    @SerialName(value = "withdrawalTxnHash")
    val withdrawalTxnHash: String? = null,
    @SerialName(value = "externalReference")
    val externalReference: String? = null,
    @SerialName(value = "subPartnerId")
    val subPartnerId: String? = null,
    @SerialName(value = "ux")
    val ux: UxObject? = null
) {
    /**
     * Each constant's SerialName and value hold the same text, so value gives the wire string
     * without going through the serializer.
     */
    @Serializable
    enum class State(val `value`: kotlin.String) {
        @SerialName(value = "PENDING") PENDING("PENDING"),
        @SerialName(value = "FUNDING") FUNDING("FUNDING"),
        @SerialName(value = "WITHDRAWING") WITHDRAWING("WITHDRAWING"),
        @SerialName(value = "FINISHED") FINISHED("FINISHED"),
        @SerialName(value = "CANCELLED") CANCELLED("CANCELLED"),
        @SerialName(value = "FAILED") FAILED("FAILED"),
        @SerialName(value = "EXPIRED") EXPIRED("EXPIRED")
    }
}
