/*
 * Holds a push-transaction request body: two free-form JSON payloads and a signature string, all
 * optional.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null, so missing JSON keys decode without error.
 */
@Serializable
data class PushTxRequestPushTx(
    @SerialName("payloadToSign")
    val payloadToSign: JsonElement? = null,
    @SerialName("payload")
    val payload: JsonElement? = null,
    @SerialName("signature")
    val signature: String? = null,
)
