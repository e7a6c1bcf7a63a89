/*
 * Enumerates six KYC question display styles; each constant's wire string equals its name, and the
 * companion converts between raw values and constants.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class KycQuestionStyleType(val value: String) {
        @SerialName(value = "EXPANDABLE") EXPANDABLE("EXPANDABLE"),

    @SerialName(value = "PLAIN") PLAIN("PLAIN"),

    @SerialName(value = "WARNING") WARNING("WARNING"),

    @SerialName(value = "ERROR") ERROR("ERROR"),

    @SerialName(value = "NOTICE") NOTICE("NOTICE"),

    @SerialName(value = "SUCCESS") SUCCESS("SUCCESS");

    /**
     * Returning the wire string lets encode and decode work through string templates.
     */
    override fun toString(): String = value

    public companion object {

        /**
         * Only a constant of this enum yields a string; anything else, including null, gives null.
         */
        public fun encode(data: kotlin.Any?): kotlin.String? = if (data is KycQuestionStyleType) "$data" else null

        public fun decode(data: kotlin.Any?): KycQuestionStyleType? = data?.let {
            // Matching ignores case, so "warning" resolves to WARNING; null or unmatched input
            // returns null.
            val normalizedData = "$it".lowercase()
            KycQuestionStyleType.values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
