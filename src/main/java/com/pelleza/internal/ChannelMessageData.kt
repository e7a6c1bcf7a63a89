/*
 * Describes one channel message for kotlinx.serialization: a required message id plus three
 * optional payloads kept as raw, untyped JSON.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * If a payload key is absent when decoding, that property defaults to null.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.ChannelMessage")
internal data class ChannelMessageData(
    @SerialName("message_id")
    val messageId: String,
    val event: JsonElement? = null,
    @SerialName("internal_event")
    val internalEvent: JsonElement? = null,
    val result: JsonElement? = null
)
