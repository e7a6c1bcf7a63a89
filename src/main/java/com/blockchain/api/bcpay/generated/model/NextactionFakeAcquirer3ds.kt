/*
 * Describes a kotlinx-serializable 3DS next action for a fake card acquirer, holding its account
 * code, payment link and publishable key; each nested enum has one constant whose wire name equals
 * its value.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextactionFakeAcquirer3ds(
    @SerialName("type") val type: Type,
    @SerialName("cardAcquirerName") val cardAcquirerName: CardAcquirerName,
    @SerialName("cardAcquirerAccountCode") val cardAcquirerAccountCode: String,
    @SerialName("paymentLink") val paymentLink: String,
    @SerialName("publishableApiKey") val publishableApiKey: String,
) {
    @Serializable
    enum class Type(val value: String) {
        /**
         * Kotlin identifiers cannot begin with a digit, so the constant is named _3DS while
         * SerialName keeps the JSON value "3ds".
         */
        @SerialName(value = "3ds")
        _3DS(value = "3ds"),
    }

    @Serializable
    enum class CardAcquirerName(val value: String) {
        @SerialName(value = "FAKE_CARD_ACQUIRER")
        FAKE_CARD_ACQUIRER(value = "FAKE_CARD_ACQUIRER"),
    }
}
