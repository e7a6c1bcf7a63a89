/*
 * Maps one tier limit to and from JSON; each field defaults to null, so an absent key decodes as
 * null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserKycTierLimit(
    @SerialName(value = "type")
    val type: Type? = null,
    @SerialName(value = "currency")
    val currency: String? = null,
    @SerialName(value = "daily")
    val daily: String? = null,
    @SerialName(value = "annual")
    val annual: String? = null
) {
    /**
     * The SerialName annotation, not the value property, sets the JSON text of each constant.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "FIAT")
        FIAT("FIAT"),

        @SerialName(value = "CRYPTO")
        CRYPTO("CRYPTO"),
    }
}
