/*
 * Describes one payment method record as exchanged in JSON through kotlinx.serialization, with its
 * rail, type, state and preferred currency held as enums and everything else kept as plain or
 * nested values.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id needs a UUID serializer registered for contextual use in the Json instance's serializers
 * module, or encoding fails. Only ux and block may be missing from the input; they default to
 * null.
 */
@Serializable
data class PaymentMethodBase (
    @Contextual @SerialName(value = "id")
    val id: UUID,

    @SerialName(value = "rail")
    val rail: Rail,

    @SerialName(value = "type")
    val type: Type,

    @SerialName(value = "state")
    val state: State,

    @SerialName(value = "preferredCurrency")
    val preferredCurrency: PreferredCurrency,

    @SerialName(value = "supportedCurrencies")
    val supportedCurrencies: List<String>,

    @SerialName(value = "capabilities")
    val capabilities: PaymentMethodBaseCapabilities,

    @SerialName(value = "addedAt")
    val addedAt: String,

    @SerialName(value = "ux")
    val ux: UxObject? = null,

    @SerialName(value = "block")
    val block: Boolean? = null

) {

    /**
     * With default Json settings, any rail string other than the one listed here fails decoding.
     */
    @Serializable
    enum class Rail(val value: String) {
        @SerialName(value = "CARD_CASSY") CARD_CASSY("CARD_CASSY")
    }

    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "CARD") CARD("CARD")
    }

    @Serializable
    enum class State(val value: String) {
        @SerialName(value = "ACTIVE") ACTIVE("ACTIVE"),
        @SerialName(value = "CREATED") CREATED("CREATED"),
        @SerialName(value = "PENDING") PENDING("PENDING"),
        @SerialName(value = "BLOCKED") BLOCKED("BLOCKED")
    }

    /**
     * Only these three codes decode, while supportedCurrencies stays a plain string list and can
     * hold any code.
     */
    @Serializable
    enum class PreferredCurrency(val value: String) {
        @SerialName(value = "USD") USD("USD"),
        @SerialName(value = "GBP") GBP("GBP"),
        @SerialName(value = "EUR") EUR("EUR")
    }
}
