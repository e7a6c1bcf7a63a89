package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Details of the next action for CVV Callback
 *
 * @param type  originValues = {"cvv"}
 * @param cardAcquirerName  originValues = {"CHECKOUTDOTCOM"}
 * @param cardAcquirerAccountCode
 *
 */
@Serializable

data class NextactionCheckoutdotcomCvv (

    @SerialName(value = "type")
    val type: Type,

    @SerialName(value = "cardAcquirerName")
    val cardAcquirerName: CardAcquirerName,

    @SerialName(value = "cardAcquirerAccountCode")
    val cardAcquirerAccountCode: kotlin.String

) {

    /**
    * Values: cvv
    */
    @Serializable
    enum class Type(val value: kotlin.String){
        /**
         * Only the exact string "cvv" decodes; any other type value fails deserialization, as
         * there is no fallback constant.
         */
        @SerialName(value = "cvv") CVV("cvv");
    }

    /**
    * Values: CHECKOUTDOTCOM
    */
    @Serializable
    enum class CardAcquirerName(val value: kotlin.String){
        /**
         * Keep value and SerialName equal: SerialName is what is encoded and decoded, value is
         * what code reads.
         */
        @SerialName(value = "CHECKOUTDOTCOM") CHECKOUTDOTCOM("CHECKOUTDOTCOM");
    }

}
