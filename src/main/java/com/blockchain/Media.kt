package com.blockchain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A media item (an image a tool made) kept in the chat history as the JSON of this class.
 */
@Serializable
data class Media(val mediaUrl: String)

private val mediaJson = Json { ignoreUnknownKeys = false }

/**
 * True when this message content is a stored [Media] item rather than text.
 */
fun String.isMedia(): Boolean =
    trim().startsWith("{") && runCatching { mediaJson.decodeFromString(Media.serializer(), this) }.isSuccess
