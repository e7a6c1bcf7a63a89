/*
 * Declares the properties a card next action must expose: a payment link, a publishable API key,
 * an acquirer account code and two enum-typed fields. The interface itself has no @Serializable
 * mark, so only its nested enums get generated serializers.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface NextactionCheckoutdotcom {

    @SerialName(value = "type")
    val type: NextactionCheckoutdotcom.Type

    @SerialName(value = "paymentLink")
    val paymentLink: kotlin.String

    @SerialName(value = "publishableApiKey")
    val publishableApiKey: kotlin.String

    @SerialName(value = "cardAcquirerName")
    val cardAcquirerName: NextactionCheckoutdotcom.CardAcquirerName

    @SerialName(value = "cardAcquirerAccountCode")
    val cardAcquirerAccountCode: kotlin.String

    /**
     * 
     *
     * Values: CVV,_3DS
     */
    @Serializable
    enum class Type(val value: kotlin.String){

        @SerialName(value = "cvv") CVV("cvv"),
        /**
         * The leading underscore is needed because a Kotlin name cannot start with a digit; the
         * JSON string stays "3ds".
         */
        @SerialName(value = "3ds") _3DS("3ds")
    }

    /**
     * 
     *
     * Values: CHECKOUTDOTCOM
     */
    @Serializable
    enum class CardAcquirerName(val value: kotlin.String){

        /**
         * This is the only constant, so decoding any other acquirer name fails.
         */
        @SerialName(value = "CHECKOUTDOTCOM") CHECKOUTDOTCOM("CHECKOUTDOTCOM")
    }
}
