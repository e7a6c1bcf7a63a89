/*
 * Declares the fields a fake-acquirer next action carries: account code, acquirer name,
 * publishable key, payment link, and a type telling a CVV step from a 3DS step.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param cardAcquirerAccountCode
 * @param cardAcquirerName  originValues = {"FAKE_CARD_ACQUIRER"}
 * @param paymentLink
 * @param publishableApiKey
 * @param type  originValues = {"cvv", "3ds"}
 */
interface NextactionFakeAcquirer{

    @SerialName(value = "cardAcquirerAccountCode")
    val cardAcquirerAccountCode: kotlin.String

    @SerialName(value = "cardAcquirerName")
    val cardAcquirerName: CardAcquirerName

    @SerialName(value = "publishableApiKey")
    val publishableApiKey: kotlin.String

    /**
    * Values: FAKE_CARD_ACQUIRER
    */
    @Serializable
    enum class CardAcquirerName(val value: kotlin.String){
        /**
         * The serial name and the value string are the same text, so either matches the wire form.
         */
        @SerialName(value = "FAKE_CARD_ACQUIRER") FAKE_CARD_ACQUIRER("FAKE_CARD_ACQUIRER");
    }

    @SerialName(value = "paymentLink")
    val paymentLink: kotlin.String

    @SerialName(value = "type")
    val type: Type

    /**
    * Values: cvv,_3ds
    */
    @Serializable
    enum class Type(val value: kotlin.String){
        @SerialName(value = "cvv") CVV("cvv"),
        /**
         * Kotlin names cannot begin with a digit, hence the underscore; on the wire this is "3ds".
         */
        @SerialName(value = "3ds") _3DS("3ds");
    }

}
