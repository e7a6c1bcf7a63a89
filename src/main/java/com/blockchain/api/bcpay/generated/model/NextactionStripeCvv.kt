/*
 * Holds a serializable next-action payload with three required fields; the enums below each
 * declare a single JSON value for type and acquirer.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextactionStripeCvv(
    @SerialName("type")
    val type: Type,
    @SerialName("cardAcquirerName")
    val cardAcquirerName: CardAcquirerName,
    @SerialName("cardAcquirerAccountCode")
    val cardAcquirerAccountCode: String
) {

    /**
     * Only STRIPE is declared, so no other acquirer name maps to a constant.
     */
    @Serializable
    enum class CardAcquirerName(val value: String){
        @SerialName(value = "STRIPE") STRIPE("STRIPE"),
    }

    @Serializable
    enum class Type(val value: String){
        @SerialName(value = "cvv") CVV("cvv"),
    }

}
