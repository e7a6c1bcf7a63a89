/*
 * Lists the question kinds as a serializable enum whose JSON names equal each entry's value
 * string. toString returns that value. So encode gives the value for any KycQuestionNodeType and
 * null for anything else, and decode maps strings back without regard to case.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of question
 *
 * Values: MULTIPLE_SELECTION,SINGLE_SELECTION,OPEN_ENDED,SELECTION,SINGLE_CHECKBOX,DATE_SELECTION,INFO
 */
@Serializable
enum class KycQuestionNodeType(val value: String) {

    @SerialName(value = "MULTIPLE_SELECTION") MULTIPLE_SELECTION("MULTIPLE_SELECTION"),

    @SerialName(value = "SINGLE_SELECTION") SINGLE_SELECTION("SINGLE_SELECTION"),

    @SerialName(value = "OPEN_ENDED") OPEN_ENDED("OPEN_ENDED"),

    @SerialName(value = "SELECTION") SELECTION("SELECTION"),

    @SerialName(value = "SINGLE_CHECKBOX") SINGLE_CHECKBOX("SINGLE_CHECKBOX"),

    @SerialName(value = "DATE_SELECTION") DATE_SELECTION("DATE_SELECTION"),

    @SerialName(value = "INFO") INFO("INFO");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Converts the KycQuestionNodeType enum to the Json value
         */
        fun encode(data: Any?): String? {
            return when (data) {
                is KycQuestionNodeType -> "$data"
                else -> null
            }
        }

        /**
         * Converts the Json value to the KycQuestionNodeType enum
         */
        fun decode(data: Any?): KycQuestionNodeType? {
            // Null returns early, since string interpolation would otherwise turn it into "null"
            // before matching.
            data ?: return null
            val normalizedData = "$data".lowercase()
            // Matches either the enum instance itself or a string equal to an entry's value
            // ignoring case. For example, "single_selection" yields SINGLE_SELECTION, and no match
            // yields null.
            return values().firstOrNull { value ->
                data == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
