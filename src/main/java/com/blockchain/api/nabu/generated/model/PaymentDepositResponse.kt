/*
 * Models a payment deposit reply; both fields become null when absent, and attributes stays raw
 * JSON for callers to interpret.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class PaymentDepositResponse(
    @SerialName("paymentId")
    public val paymentId: String? = null,
    @SerialName("attributes")
    public val attributes: JsonElement? = null,
)
