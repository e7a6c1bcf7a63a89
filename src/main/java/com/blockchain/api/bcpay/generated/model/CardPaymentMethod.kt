/*
 * Describes a card payment method for kotlinx.serialization: a UUID id, nested enums for rail,
 * type, state and preferred currency, and capability, attribute and optional ux and block fields.
 * Each enum constant repeats its wire string as both its @SerialName and its `value`, so `value`
 * returns the JSON string the constant decodes from.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ux and block have defaults, so decoding fails if any other field is missing; the contextual
 * id needs a UUID serializer registered with the format.
 */
@Serializable
public data class CardPaymentMethod(
    @Contextual
    public val id: UUID,
    public val rail: Rail,
    public val type: Type,
    public val state: State,
    public val preferredCurrency: PreferredCurrency,
    public val supportedCurrencies: List<String>,
    public val capabilities: PaymentMethodBaseCapabilities,
    public val addedAt: String,
    public val attributes: CardPaymentMethodAllOfAttributes,
    public val ux: UxObject? = null,
    public val block: Boolean? = null,
) {
    @Serializable
    public enum class Rail(
        public val `value`: String,
    ) {
        @SerialName(value = "CARD_CASSY")
        CARD_CASSY("CARD_CASSY"),
    }

    @Serializable
    public enum class Type(
        public val `value`: String,
    ) {
        @SerialName(value = "CARD")
        CARD("CARD"),
    }

    /**
     * Decoding accepts only these four state strings.
     */
    @Serializable
    public enum class State(
        public val `value`: String,
    ) {
        @SerialName(value = "ACTIVE")
        ACTIVE("ACTIVE"),
        @SerialName(value = "CREATED")
        CREATED("CREATED"),
        @SerialName(value = "PENDING")
        PENDING("PENDING"),
        @SerialName(value = "BLOCKED")
        BLOCKED("BLOCKED"),
    }

    @Serializable
    public enum class PreferredCurrency(
        public val `value`: String,
    ) {
        @SerialName(value = "USD")
        USD("USD"),
        @SerialName(value = "GBP")
        GBP("GBP"),
        @SerialName(value = "EUR")
        EUR("EUR"),
    }
}
