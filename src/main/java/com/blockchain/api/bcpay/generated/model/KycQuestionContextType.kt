package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines the context of the question.
 *
 * Values: TIER_TWO_VERIFICATION,SELF_CLASSIFICATION
 */
@Serializable
enum class KycQuestionContextType(val value: String) {

    @SerialName(value = "TIER_TWO_VERIFICATION") TIER_TWO_VERIFICATION("TIER_TWO_VERIFICATION"),

    @SerialName(value = "SELF_CLASSIFICATION") SELF_CLASSIFICATION("SELF_CLASSIFICATION");

    /**
     * encode builds its string from this, so it must return the wire value, not anything else.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Converts the KycQuestionContextType enum to the Json value
         */
        fun encode(data: Any?): String? {
            return when (data) {
                is KycQuestionContextType -> "$data"
                else -> null
            }
        }

        /**
         * Converts the Json value to the KycQuestionContextType enum
         */
        fun decode(data: Any?): KycQuestionContextType? {
            data ?: return null
            // Case is ignored, so "self_classification" decodes to SELF_CLASSIFICATION. Null
            // input, or text that matches no constant, gives null.
            val normalizedData = "$data".lowercase()
            return values().firstOrNull { value ->
                data == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
