/*
 * Holds a transaction's raw JSON payloads and its signature string for kotlinx.serialization.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PushTx(
    val payloadToSign: JsonElement,
    val payload: JsonElement,
    val signature: String,
)
