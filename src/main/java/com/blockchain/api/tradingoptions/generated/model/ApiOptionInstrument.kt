/*
 * Holds one option contract as kotlinx.serialization reads and writes it in JSON, each property
 * under a key of its own name.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing; strike, contract size and
 * tick size stay strings.
 */
@Serializable
public data class ApiOptionInstrument(
    @SerialName("instrumentName")
    public val instrumentName: String,
    @SerialName("underlying")
    public val underlying: String,
    @SerialName("kind")
    public val kind: Kind,
    @SerialName("strike")
    public val strike: String,
    @SerialName("expiry")
    public val expiry: Long,
    @SerialName("contractSize")
    public val contractSize: String,
    @SerialName("tickSize")
    public val tickSize: String,
    @SerialName("settlementCurrency")
    public val settlementCurrency: String,
) {
    @Serializable
    public enum class Kind(
        public val value: String,
    ) {
        /**
         * Only CALL and PUT decode; value repeats the same text.
         */
        @SerialName("CALL")
        CALL("CALL"),
        @SerialName("PUT")
        PUT("PUT"),
    }
}
