/*
 * Models a CVV next action sent by the fake card acquirer as a serializable data class, where each
 * single-constant enum ties its JSON field to exactly one string.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextactionFakeAcquirerCvv(
    /** Next action type to complete the order */
    @SerialName(value = "type") val type: Type,
    @SerialName(value = "cardAcquirerName") val cardAcquirerName: CardAcquirerName,
    @SerialName(value = "cardAcquirerAccountCode") val cardAcquirerAccountCode: String,
) {
    /**
    * Values: CVV
    */

    @Serializable
    enum class Type(val value: String){
        /**
         * "cvv" is the only string that decodes into Type, and any other value makes kotlinx
         * deserialization fail.
         */
        @SerialName(value = "cvv") CVV("cvv");
    }

    /**
    * Values: FAKE_CARD_ACQUIRER
    */

    @Serializable
    enum class CardAcquirerName(val value: String){
        @SerialName(value = "FAKE_CARD_ACQUIRER") FAKE_CARD_ACQUIRER("FAKE_CARD_ACQUIRER");
    }

}
