/*
 * Models one footer entry of an intro page for kotlinx.serialization. It has a required type and
 * text, and an optional action. The action falls back to null when the JSON leaves it out.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * model type for footer field
 */
@Serializable
data class IntroPageTypeFooterInner (
            @SerialName(value = "type")
            val type: Type,

            @SerialName(value = "text")
            val text: String,

            @SerialName(value = "action")
            val action: IntroPageFooterWithActionAction? = null

) {

    /**
     * Values: PRIMARY_BUTTON,MINIMAL_BUTTON,TEXT
     */
    @Serializable
    enum class Type(val value: String) {
        /**
         * Each entry's serial name and value are the same string.
         */
        @SerialName(value = "PRIMARY_BUTTON") PRIMARY_BUTTON("PRIMARY_BUTTON"),
        @SerialName(value = "MINIMAL_BUTTON") MINIMAL_BUTTON("MINIMAL_BUTTON"),
        @SerialName(value = "TEXT") TEXT("TEXT");
    }

}
