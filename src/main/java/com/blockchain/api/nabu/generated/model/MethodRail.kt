/*
 * Models one payment rail read from JSON with kotlinx.serialization: a rail kind, an optional link
 * method and an optional notice string. All three properties are nullable and default to null, so
 * a payload that omits a key still decodes. Each nested enum constant is bound to its wire string
 * by @SerialName and also carries that same string in value.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MethodRail(

    @SerialName(value = "value")
    val value: Value? = null,

    @SerialName(value = "linkMethod")
    val linkMethod: LinkMethod? = null,

    @SerialName(value = "notice")
    val notice: kotlin.String? = null
) {
    /**
     * UNKNOWN is an ordinary constant, and nothing in this class maps other strings to it.
     */
    @Serializable
    enum class Value(val value: kotlin.String) {

        @SerialName(value = "CARD")
        CARD("CARD"),

        @SerialName(value = "ACH")
        ACH("ACH"),

        @SerialName(value = "NIP")
        NIP("NIP"),

        @SerialName(value = "MOBILEMONEY")
        MOBILEMONEY("MOBILEMONEY"),

        @SerialName(value = "SWIFT")
        SWIFT("SWIFT"),

        @SerialName(value = "WIRE")
        WIRE("WIRE"),

        @SerialName(value = "SEPA")
        SEPA("SEPA"),

        @SerialName(value = "FPS")
        FPS("FPS"),

        @SerialName(value = "SIC")
        SIC("SIC"),

        @SerialName(value = "OB")
        OB("OB"),

        @SerialName(value = "CRYPTO")
        CRYPTO("CRYPTO"),

        @SerialName(value = "UNKNOWN")
        UNKNOWN("UNKNOWN")
    }

    /**
     * LinkMethod.ACH is a separate type from Value.ACH even though both use the same wire string.
     */
    @Serializable
    enum class LinkMethod(val value: kotlin.String) {

        @SerialName(value = "DYNAMIC_FORM")
        DYNAMIC_FORM("DYNAMIC_FORM"),

        @SerialName(value = "BANK_DEPOSIT")
        BANK_DEPOSIT("BANK_DEPOSIT"),

        @SerialName(value = "ACH")
        ACH("ACH"),

        @SerialName(value = "PHONE_NUMBER_LINK")
        PHONE_NUMBER_LINK("PHONE_NUMBER_LINK"),

        @SerialName(value = "CARD_LINK")
        CARD_LINK("CARD_LINK"),

        @SerialName(value = "NIP_BANK_LINK")
        NIP_BANK_LINK("NIP_BANK_LINK")
    }

}
