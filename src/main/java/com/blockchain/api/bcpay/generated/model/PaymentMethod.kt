/*
 * Describes a card payment method as JSON. The interface's properties carry their wire key names
 * through SerialName, and the four enums map each constant to the same uppercase string held in
 * its value field. The interface itself is not marked Serializable, so a type that implements it
 * supplies the serializer.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of a PaymentMethod
 */
interface PaymentMethod {
    @SerialName("id")
    val id: UUID

    @SerialName("rail")
    val rail: Rail

    @SerialName("type")
    val type: Type

    /**
     * The only nullable property here, so an implementation may carry no block flag at all.
     */
    @SerialName("block")
    val block: Boolean?

    @SerialName("state")
    val state: State

    @SerialName("ux")
    val ux: UxObject

    @SerialName("attributes")
    val attributes: CardPaymentMethodAllOfAttributes

    /**
     * Plain strings rather than PreferredCurrency, so codes other than USD, GBP and EUR can appear
     * here.
     */
    @SerialName("supportedCurrencies")
    val supportedCurrencies: List<String>

    @SerialName("capabilities")
    val capabilities: PaymentMethodBaseCapabilities

    @SerialName("addedAt")
    val addedAt: String

    @SerialName("preferredCurrency")
    val preferredCurrency: PreferredCurrency

    /**
     * Rail and Type each have one constant, so any other wire string has no matching value.
     */
    @Serializable
    public enum class Rail(public val value: String) {
        @SerialName(value = "CARD_CASSY")
        CARD_CASSY("CARD_CASSY"),
    }

    @Serializable
    public enum class Type(public val value: String) {
        @SerialName(value = "CARD")
        CARD("CARD"),
    }

    @Serializable
    public enum class State(public val value: String) {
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
    public enum class PreferredCurrency(public val value: String) {
        @SerialName(value = "USD")
        USD("USD"),
        @SerialName(value = "GBP")
        GBP("GBP"),
        @SerialName(value = "EUR")
        EUR("EUR"),
    }
}
