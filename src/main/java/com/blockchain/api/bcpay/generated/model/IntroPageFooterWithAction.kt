/*
 * Holds a footer button read by kotlinx.serialization: its style, its label text and a nested
 * action object.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntroPageFooterWithAction(

    @SerialName("type")
    val type: Type,

    @SerialName("text")
    val text: String,

    @SerialName("action")
    val action: IntroPageFooterWithActionAction

) {
    /**
     * Entries are encoded as their SerialName strings, which match value; by default, an unknown
     * string fails decoding.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "PRIMARY_BUTTON")
        PRIMARY_BUTTON("PRIMARY_BUTTON"),

        @SerialName(value = "MINIMAL_BUTTON")
        MINIMAL_BUTTON("MINIMAL_BUTTON");
    }
}
