/*
 * Carries settlement details for kotlinx.serialization; both fields default to null, so JSON
 * lacking either key still decodes.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SettlementDetails(
    @SerialName(value = "availability")
    public val availability: Availability? = null,
    @SerialName(value = "reason")
    public val reason: String? = null,
) {
    /**
     * Values: REGULAR,INSTANT
     */
    @Serializable
    public enum class Availability(public val `value`: String) {
        /**
         * SerialName maps each constant to matching JSON text, which value also holds.
         */
        @SerialName(value = "REGULAR")
        REGULAR("REGULAR"),
        @SerialName(value = "INSTANT")
        INSTANT("INSTANT"),
    }
}
