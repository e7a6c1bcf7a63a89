/*
 * Lists card types serialized by their upper-case names, with helpers to turn a value into its
 * name and back.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

/**
 * Values: VISA,MASTERCARD,DISCOVER,AMEX,UNKNOWN
 */

@Serializable
enum class CardType(val value: String) {

    @SerialName(value = "VISA") VISA("VISA"),

    @SerialName(value = "MASTERCARD") MASTERCARD("MASTERCARD"),

    @SerialName(value = "DISCOVER") DISCOVER("DISCOVER"),

    @SerialName(value = "AMEX") AMEX("AMEX"),

    @SerialName(value = "UNKNOWN") UNKNOWN("UNKNOWN");

    override fun toString(): String = value

    companion object {
        /**
         * Returns null for anything that is not a CardType.
         */
        fun encode(data: Any?): String? {
            return (data as? CardType)?.toString()
        }

        fun decode(data: Any?): CardType? {
            return data?.let {
                // Lower-casing with Locale.ROOT makes matching case-insensitive, so "visa" and
                // "Visa" both decode to VISA.
                val normalizedData = data.toString().lowercase(Locale.ROOT)
                // Accepts either the enum constant itself or its name; null or unmatched input
                // yields null.
                values().firstOrNull { value ->
                    data == value || normalizedData == value.toString().lowercase(Locale.ROOT)
                }
            }
        }
    }
}
