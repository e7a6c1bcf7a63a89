/*
 * Declares the fields of a STRIPE next action as an interface, so implementers supply the values,
 * while its nested serializable enums map JSON strings onto constants.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Object representing a `STRIPE` type action. */
interface NextactionStripe {
    /** Next action type to complete the order */
    @SerialName(value = "type") val type: Type
    @SerialName(value = "cardAcquirerName") val cardAcquirerName: CardAcquirerName
    @SerialName(value = "cardAcquirerAccountCode") val cardAcquirerAccountCode: String
    @SerialName(value = "clientSecret") val clientSecret: String
    @SerialName(value = "publishableApiKey") val publishableApiKey: String
    /**
    * Values: CVV,_3DS
    */

    @Serializable
    enum class Type(val value: String){
        @SerialName(value = "cvv") CVV("cvv"),
        /**
         * A Kotlin name cannot start with a digit, so the underscore is needed, while the
         * serialized form stays "3ds".
         */
        @SerialName(value = "3ds") _3DS("3ds");
    }

    /**
    * Values: STRIPE
    */

    @Serializable
    enum class CardAcquirerName(val value: String){
        @SerialName(value = "STRIPE") STRIPE("STRIPE");
    }

}
