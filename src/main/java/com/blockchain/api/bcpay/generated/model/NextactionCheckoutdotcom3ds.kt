/*
 * Maps a kotlinx.serialization JSON object for a 3DS next action, holding the card acquirer, its
 * account code, a payment link and a publishable API key.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextactionCheckoutdotcom3ds(
    @SerialName(value = "type")
    val type: Type,
    @SerialName(value = "cardAcquirerName")
    val cardAcquirerName: CardAcquirerName,
    @SerialName(value = "cardAcquirerAccountCode")
    val cardAcquirerAccountCode: String,
    @SerialName(value = "paymentLink")
    val paymentLink: String,
    @SerialName(value = "publishableApiKey")
    val publishableApiKey: String
) {

    @Serializable
    enum class Type(val value: String) {
        /**
         * SerialName, not the value property, sets the JSON text, and with one constant any other
         * type string fails decoding.
         */
        @SerialName(value = "3ds")
        _3DS("3ds");
    }

    @Serializable
    enum class CardAcquirerName(val value: String) {
        /**
         * Only "CHECKOUTDOTCOM" decodes; other acquirer names throw.
         */
        @SerialName(value = "CHECKOUTDOTCOM")
        CHECKOUTDOTCOM("CHECKOUTDOTCOM");
    }
}
