/*
 * Describes a brokerage limits request for kotlinx.serialization: a required input side plus
 * optional output, payment type and display currency, each defaulting to null. With default Json
 * settings, fields left at null are omitted from the encoded body unless encodeDefaults is
 * enabled.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrokerageLimitsRequest(
    @SerialName("input")
    val input: BrokerageLimitsRequestInput,
    @SerialName("output")
    val output: BrokerageLimitsRequestOutput? = null,
    @SerialName("paymentType")
    val paymentType: PaymentType? = null,
    @SerialName("displayCurrency")
    val displayCurrency: String? = null,
) {
    /**
     * Each constant's SerialName sets its wire name, while value holds the same text for use in
     * code, so the two must be kept in step.
     */
    @Serializable
    enum class PaymentType(val value: String) {
        @SerialName("DEPOSIT")
        DEPOSIT("DEPOSIT"),

        @SerialName("BANK_ACCOUNT")
        BANK_ACCOUNT("BANK_ACCOUNT"),

        @SerialName("BANK_TRANSFER")
        BANK_TRANSFER("BANK_TRANSFER"),

        @SerialName("PAYMENT_CARD")
        PAYMENT_CARD("PAYMENT_CARD"),

        @SerialName("FUNDS")
        FUNDS("FUNDS"),
    }
}
