/*
 * Models a footer action that opens a link, serialized with a required "type" field and a required
 * "url" string, neither with a default.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * - OPEN_URL: Open url
 */
@Serializable

data class IntroPageFooterUrlActionType(

    @SerialName(value = "type")
    val type: Type,

    @SerialName(value = "url")
    val url: kotlin.String

) {

    /**
     * Values: OPEN_URL
     */

    @Serializable
    enum class Type(val value: kotlin.String) {
        /**
         * The only constant; its serial name and value are the same string.
         */
        @SerialName(value = "OPEN_URL") OPEN_URL("OPEN_URL");
    }
}
