/*
 * Holds a build-transaction reply decoded with kotlinx.serialization, keeping both payloads as
 * untyped JSON trees.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Each field defaults to null, so a reply that lacks any of these keys still decodes.
 */
@Serializable
data class BuildTxResponse(
    @SerialName("payloadToSign")
    val payloadToSign: JsonElement? = null,
    @SerialName("payload")
    val payload: JsonElement? = null,
    @SerialName("signatureSchema")
    val signatureSchema: String? = null
)
