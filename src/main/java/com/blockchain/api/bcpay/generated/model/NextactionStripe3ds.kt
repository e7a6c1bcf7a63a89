/*
 * Models the JSON payload of a Stripe 3ds next action. Each property is read from the key given in
 * its SerialName, and each of the two enums accepts exactly one JSON value.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextactionStripe3ds(
    @SerialName(value = "type") val type: Type,
    @SerialName(value = "cardAcquirerName") val cardAcquirerName: CardAcquirerName,
    @SerialName(value = "cardAcquirerAccountCode") val cardAcquirerAccountCode: String,
    @SerialName(value = "clientSecret") val clientSecret: String,
    @SerialName(value = "publishableApiKey") val publishableApiKey: String
) {

    @Suppress("EnumEntryName")
    @Serializable
    enum class CardAcquirerName(val value: String) {

        @SerialName(value = "STRIPE")
        STRIPE("STRIPE");
    }

    @Suppress("EnumEntryName")
    @Serializable
    enum class Type(val value: String) {

        /**
         * Kotlin names can't begin with a digit, so the entry is named _3DS while its SerialName
         * matches the JSON value 3ds.
         */
        @SerialName(value = "3ds")
        _3DS("3ds");
    }
}
