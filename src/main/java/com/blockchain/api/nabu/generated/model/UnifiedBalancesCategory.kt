package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * values: SIMPLEBUY, EXTERNAL_BROKERAGE, LENDING
 */
@Serializable
enum class UnifiedBalancesCategory(val value: kotlin.String) {
    /**
     * Each SerialName matches value, so JSON and encode produce the same text.
     */
    @SerialName(value = "SIMPLEBUY")
    SIMPLEBUY("SIMPLEBUY"),
    @SerialName(value = "EXTERNAL_BROKERAGE")
    EXTERNAL_BROKERAGE("EXTERNAL_BROKERAGE"),
    @SerialName(value = "LENDING")
    LENDING("LENDING")
    ;

    /**
     * Override [toString()] to return [value] instead of the enum variable name.
     */
        override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is UnifiedBalancesCategory) "$data" else null

        /**
         * Returns a valid [UnifiedBalancesCategory] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): UnifiedBalancesCategory? = data?.let {
            val normalizedData = "$it".lowercase()
            // Matching is case-insensitive on the string form, so "lending" gives LENDING.
            // Unmatched input gives null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
