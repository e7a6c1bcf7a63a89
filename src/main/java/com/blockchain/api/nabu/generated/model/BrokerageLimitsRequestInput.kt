/*
 * Models the input side of a limits request: a required currency code and an optional custody type
 * that defaults to null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrokerageLimitsRequestInput(
    @SerialName("currency")
    val currency: String,
    @SerialName("custodyType")
    val custodyType: CustodyType? = null,
) {
    /**
     * Decoding any other custody string fails under default Json settings.
     */
    @Serializable
    enum class CustodyType(val value: String) {
        @SerialName("CUSTODIAL")
        CUSTODIAL("CUSTODIAL"),

        @SerialName("NON_CUSTODIAL")
        NON_CUSTODIAL("NON_CUSTODIAL"),
    }
}
