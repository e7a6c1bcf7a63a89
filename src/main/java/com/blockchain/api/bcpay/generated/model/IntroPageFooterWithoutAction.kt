/*
 * Models a text-only footer serialized under JSON keys type and text.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class IntroPageFooterWithoutAction (

    @SerialName(value = "type")
    val type: Type,

    @SerialName(value = "text")
    val text: String

) {

    @Serializable
    enum class Type(val value: kotlin.String){

        /**
         * TEXT is the only declared type; its SerialName sets the wire string.
         */
        @SerialName(value = "TEXT") TEXT("TEXT");

    }
}
