/*
 * Serializable holder for a JSON payload, the separate JSON element to sign, and a signature
 * schema string.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SignatureRequestDto(
    val payload: JsonElement,
    val payloadToSign: JsonElement,
    val signatureSchema: String
)
