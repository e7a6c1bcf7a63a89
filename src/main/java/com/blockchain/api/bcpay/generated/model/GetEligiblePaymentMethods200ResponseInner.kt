/*
 * Describes one eligible payment method as an interface exposing a beneficiary id, a list of
 * capabilities and a method type, with two nested enums fixing the allowed string values.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payment method with its type, capabilities and beneficiary.
 */

interface GetEligiblePaymentMethods200ResponseInner {
    @SerialName("beneficiaryId")
    val beneficiaryId: kotlin.String

    @SerialName("capabilities")
    val capabilities: kotlin.collections.List<Capabilities>

    @SerialName("type")
    val type: Type

    /**
     * Values: PAY
     */
    
    @Serializable
    enum class Capabilities(val value: kotlin.String) {

        /**
         * PAY is the only capability constant, so every capabilities list can hold only PAY
         * entries.
         */
        @SerialName(value = "PAY")
        PAY("PAY");

    }

    /**
     * Values: CARD,APPLE_PAY,GOOGLE_PAY,BANK_TRANSFER_NIP
     */
    
    @Serializable
    enum class Type(val value: kotlin.String) {

        /**
         * Each constant's value repeats its serial name, so value and the serialized text match.
         */
        @SerialName(value = "CARD")
        CARD("CARD"),

        @SerialName(value = "APPLE_PAY")
        APPLE_PAY("APPLE_PAY"),

        @SerialName(value = "GOOGLE_PAY")
        GOOGLE_PAY("GOOGLE_PAY"),

        @SerialName(value = "BANK_TRANSFER_NIP")
        BANK_TRANSFER_NIP("BANK_TRANSFER_NIP");

    }

}
