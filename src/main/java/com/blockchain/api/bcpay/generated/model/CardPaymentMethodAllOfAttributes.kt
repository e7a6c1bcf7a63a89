/*
 * Holds the attributes of a card payment method as they are decoded from or encoded to JSON with
 * kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The expiry fields are contextual BigDecimals, so the Json instance needs a BigDecimal serializer
 * registered. label has no default, so its key is required even when null; address may be absent.
 */
@Serializable

data class CardPaymentMethodAllOfAttributes (

    @SerialName(value = "last4")
    val last4: kotlin.String,

    @SerialName(value = "expireMonth")
    @Contextual
    val expireMonth: BigDecimal,

    @SerialName(value = "expireYear")
    @Contextual
    val expireYear: BigDecimal,

    @SerialName(value = "type")
    val type: CardPaymentMethodAllOfAttributes.Type,

    @SerialName(value = "label")
    val label: kotlin.String?,

    @SerialName(value = "address")
    val address: CardPaymentMethodAllOfAttributesAddress? = null
) {

    /**
    * Values: VISA,MASTERCARD
    */
    @Serializable
    enum class Type(val value: kotlin.String) {
        
        /**
         * The wire name and value match, so "VISA" maps both ways.
         */
        @SerialName(value = "VISA")
        VISA("VISA"),
        
        /**
         * Any type string other than these two cannot be decoded.
         */
        @SerialName(value = "MASTERCARD")
        MASTERCARD("MASTERCARD");
    }
}
