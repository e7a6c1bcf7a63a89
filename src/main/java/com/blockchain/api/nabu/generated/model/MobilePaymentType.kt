package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MobilePaymentType(val value: kotlin.String) {

    @SerialName(value = "GOOGLE_PAY")
    GOOGLE_PAY("GOOGLE_PAY"),

    @SerialName(value = "APPLE_PAY")
    APPLE_PAY("APPLE_PAY"),

    @SerialName(value = "UNKNOWN")
    UNKNOWN("UNKNOWN");

    /**
    * Override toString() to avoid using the enum variable name as the value, and instead use
    * the actual value.
    */
    override fun toString(): kotlin.String = value

    companion object {
    /**
    * Converts the provided [data] to a [String] on success, null otherwise.
    */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is MobilePaymentType) "$data" else null

    /**
    * Returns a valid [MobilePaymentType] for [data], null otherwise.
    */
        fun decode(data: kotlin.Any?): MobilePaymentType? = data?.let {
        // Matching ignores case and compares against toString(), which returns the wire value, so
        // "google_pay" decodes to GOOGLE_PAY; null input gives null.
        val normalizedData = "$it".lowercase()
        // A MobilePaymentType passed in matches itself directly; any unmatched text gives null
        // rather than UNKNOWN.
        values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
        }
        }
    }
}
