/*
 * Models a deposit record decoded from JSON with kotlinx.serialization; any key missing from the
 * input leaves its field null.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The details field stays a raw JsonElement, so callers must check its shape themselves.
 */
@Serializable
data class DepositResponse(
    @SerialName("id")
    val id: String? = null,
    @SerialName("type")
    val type: String? = null,
    @SerialName("provider")
    val provider: String? = null,
    @SerialName("userAddress")
    val userAddress: String? = null,
    @SerialName("details")
    val details: JsonElement? = null,
)
