/*
 * Models a footer action that moves to the next page, serialized as an object with one required
 * "type" field.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * - NEXT_PAGE: Go to next page
 */
@Serializable

data class IntroPageFooterNextPageActionType(

    @SerialName(value = "type")
    val type: Type
) {

    /**
     * Values: NEXT_PAGE
     */

    @Serializable
    enum class Type(val value: kotlin.String) {
        /**
         * The only constant, so "type" accepts just this string.
         */
        @SerialName(value = "NEXT_PAGE") NEXT_PAGE("NEXT_PAGE");
    }
}
