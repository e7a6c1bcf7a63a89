/*
 * Models one payment method as decoded from or encoded to JSON with kotlinx.serialization. Each
 * property is bound to its JSON key by @SerialName, is nullable and defaults to null, so a key
 * missing from the payload decodes as null rather than failing. The nested enums fix the accepted
 * strings for eligibility reasons, method type, card funding sources and capabilities. Each enum
 * constant also keeps its wire string in value, so callers can read it without a serializer.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a data class, equality, hashCode and copy cover all thirteen constructor properties.
 */
@Serializable
data class PaymentMethod(

    @SerialName("eligible")
    val eligible: Boolean? = null,

    @SerialName("ineligibilityReason")
    val ineligibilityReason: IneligibilityReason? = null,

    @SerialName("type")
    val type: Type? = null,

    @SerialName("limits")
    val limits: PaymentMethodLimits? = null,

    @SerialName("currency")
    val currency: String? = null,

    @SerialName("subTypes")
    val subTypes: List<CardType>? = null,

    @SerialName("visible")
    val visible: Boolean? = null,

    @SerialName("mobilePayment")
    val mobilePayment: List<MobilePaymentType>? = null,

    @SerialName("cardFundSources")
    val cardFundSources: List<CardFundSources>? = null,

    @SerialName("capabilities")
    val capabilities: List<Capabilities>? = null,

    @SerialName("methodRail")
    val methodRail: MethodRail? = null,

    @SerialName("paymentActions")
    val paymentActions: List<String>? = null,

    @SerialName("extraAttributes")
    val extraAttributes: PaymentMethodExtraAttributes? = null

) {

    /**
     * Held as a list, so one method can allow several uses at once, such as DEPOSIT and
     * WITHDRAWAL.
     */
    @Serializable
    enum class Capabilities(val value: String) {

        @SerialName(value = "DEPOSIT")
        DEPOSIT("DEPOSIT"),

        @SerialName(value = "WITHDRAWAL")
        WITHDRAWAL("WITHDRAWAL"),

        @SerialName(value = "BROKERAGE")
        BROKERAGE("BROKERAGE")
    }

    /**
     * UNKNOWN is a real wire value and differs from a null cardFundSources, which means the key
     * was absent.
     */
    @Serializable
    enum class CardFundSources(val value: String) {

        @SerialName(value = "DEBIT")
        DEBIT("DEBIT"),

        @SerialName(value = "PREPAID")
        PREPAID("PREPAID"),

        @SerialName(value = "CREDIT")
        CREDIT("CREDIT"),

        @SerialName(value = "UNKNOWN")
        UNKNOWN("UNKNOWN")
    }

    /**
     * Nothing here ties this reason to eligible. Both are independent nullable fields, so a reason
     * may appear whatever eligible holds.
     */
    @Serializable
    enum class IneligibilityReason(val value: String) {

        @SerialName(value = "TIER_TOO_LOW")
        TIER_TOO_LOW("TIER_TOO_LOW"),

        @SerialName(value = "INVALID_USER")
        INVALID_USER("INVALID_USER"),

        @SerialName(value = "INVALID_ADDRESS")
        INVALID_ADDRESS("INVALID_ADDRESS"),

        @SerialName(value = "LIMIT_DOES_NOT_EXIST")
        LIMIT_DOES_NOT_EXIST("LIMIT_DOES_NOT_EXIST"),

        @SerialName(value = "UNSUPPORTED_CURRENCY")
        UNSUPPORTED_CURRENCY("UNSUPPORTED_CURRENCY"),

        @SerialName(value = "UNSUPPORTED_REGION")
        UNSUPPORTED_REGION("UNSUPPORTED_REGION"),

        @SerialName(value = "UNSUPPORTED_COUNTRY_OR_STATE")
        UNSUPPORTED_COUNTRY_OR_STATE("UNSUPPORTED_COUNTRY_OR_STATE"),

        @SerialName(value = "UNSUPPORTED_IP_REGION")
        UNSUPPORTED_IP_REGION("UNSUPPORTED_IP_REGION"),

        @SerialName(value = "DOCUMENT_NOT_FOUND")
        DOCUMENT_NOT_FOUND("DOCUMENT_NOT_FOUND"),

        @SerialName(value = "DOCUMENT_NOT_FROM_UK")
        DOCUMENT_NOT_FROM_UK("DOCUMENT_NOT_FROM_UK"),

        @SerialName(value = "DOCUMENT_NOT_FROM_TR")
        DOCUMENT_NOT_FROM_TR("DOCUMENT_NOT_FROM_TR"),

        @SerialName(value = "DISABLED_FOR_USER")
        DISABLED_FOR_USER("DISABLED_FOR_USER"),

        @SerialName(value = "RISK_SCORE_ABOVE_THRESHOLD")
        RISK_SCORE_ABOVE_THRESHOLD("RISK_SCORE_ABOVE_THRESHOLD"),

        /**
         * OTHER only matches the literal string OTHER. Under default Json settings, an unlisted
         * reason string fails decoding of the whole object.
         */
        @SerialName(value = "OTHER")
        OTHER("OTHER")
    }

    /**
     * The value field mirrors the serial name, for example GOOGLE_PAY.value is "GOOGLE_PAY".
     */
    @Serializable
    enum class Type(val value: String) {

        @SerialName(value = "BANK_ACCOUNT")
        BANK_ACCOUNT("BANK_ACCOUNT"),

        @SerialName(value = "PAYMENT_CARD")
        PAYMENT_CARD("PAYMENT_CARD"),

        @SerialName(value = "FUNDS")
        FUNDS("FUNDS"),

        @SerialName(value = "BANK_TRANSFER")
        BANK_TRANSFER("BANK_TRANSFER"),

        @SerialName(value = "GOOGLE_PAY")
        GOOGLE_PAY("GOOGLE_PAY"),
    }
}
