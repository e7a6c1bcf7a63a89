/*
 * Maps provider verification kinds to their wire strings for kotlinx serialization. `toString`
 * yields the wire string, which `encode` returns and `decode` matches case-insensitively.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProviderVerificationType(public val value: String) {

    @SerialName(value = "SUMSUB_NON_DOCUMENT")
    NON_DOCUMENT("SUMSUB_NON_DOCUMENT"),

    @SerialName(value = "SUMSUB_IDENTITY_DOCUMENT")
    IDENTITY_DOCUMENT("SUMSUB_IDENTITY_DOCUMENT");

    override fun toString(): String = value

    public companion object {

        public fun encode(data: Any?): String? {
            if (data is ProviderVerificationType) return data.toString()

            return null
        }

        public fun decode(data: Any?): ProviderVerificationType? {
            if (data == null) return null

            val dataString = data.toString().lowercase()

            for (e in enumValues<ProviderVerificationType>()) {
                // Accepts either the enum instance itself or its wire string ignoring case, so
                // "sumsub_non_document" yields NON_DOCUMENT; no match gives null.
                if (data == e || dataString == e.toString().lowercase()) return e
            }

            return null
        }
    }
}
