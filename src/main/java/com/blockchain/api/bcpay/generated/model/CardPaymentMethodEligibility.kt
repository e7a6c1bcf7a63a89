/*
 * Pairs a payment method kind with the list of actions it supports, as serializable data; neither
 * field has a default, so both must be present when decoding.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CardPaymentMethodEligibility(
    public val type: Type,
    public val capabilities: List<Capabilities>
) {
    /**
     * PAY is the only capability that can be decoded here.
     */
    @Serializable
    public enum class Capabilities(public val value: kotlin.String) {
        @SerialName(value = "PAY")
        PAY("PAY");
    }

    /**
     * The SerialName strings are the wire values; any other string fails decoding.
     */
    @Serializable
    public enum class Type(public val value: kotlin.String) {
        @SerialName(value = "CARD")
        CARD("CARD"),
        @SerialName(value = "APPLE_PAY")
        APPLE_PAY("APPLE_PAY"),
        @SerialName(value = "GOOGLE_PAY")
        GOOGLE_PAY("GOOGLE_PAY");
    }
}
