/*
 * Enumerates payment types, each serialized under its constant name, with companion helpers that
 * convert values to strings and back. encode returns a string only for a PaymentType. decode takes
 * any value and matches it against the names without regard to case.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class PaymentType(public val `value`: kotlin.String) {
    @SerialName(value = "DEPOSIT") DEPOSIT("DEPOSIT"),
    @SerialName(value = "WITHDRAWAL") WITHDRAWAL("WITHDRAWAL"),
    @SerialName(value = "REFUND") REFUND("REFUND"),
    @SerialName(value = "CHARGE") CHARGE("CHARGE"),
    @SerialName(value = "INTEREST_OUTGOING") INTEREST_OUTGOING("INTEREST_OUTGOING"),
    @SerialName(value = "PROMOTIONAL_CREDIT") PROMOTIONAL_CREDIT("PROMOTIONAL_CREDIT");

    /**
     * Returns the serialized value, so the string templates in encode and decode produce it.
     */
    public override fun toString(): String {
        return value
    }

    public companion object {

        /**
        * Converts the provided [data] to a [String] on success, null otherwise.
        */
        public fun encode(data: kotlin.Any?): kotlin.String? = if (data is PaymentType) "$data" else null

        /**
        * Returns a valid [PaymentType] for [data], null otherwise.
        */
        public fun decode(data: kotlin.Any?): PaymentType? = data?.let {
            // Lowercasing both sides lets "deposit" or "Deposit" decode to DEPOSIT. An unmatched
            // value gives null.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
