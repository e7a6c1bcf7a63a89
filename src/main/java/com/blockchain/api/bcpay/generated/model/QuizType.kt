/*
 * Serializable wrapper holding one enum value under the JSON key "type".
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class QuizType(
    @SerialName(value = "type")
    public val type: Type,
) {
    @Serializable
    public enum class Type(
        public val `value`: String,
    ) {
        /**
         * SerialName fixes the JSON text for this constant, and the value property carries the
         * same string.
         */
        @SerialName(value = "UKFP_AA_BUY")
        UKFP_AA_BUY("UKFP_AA_BUY"),
    }
}
