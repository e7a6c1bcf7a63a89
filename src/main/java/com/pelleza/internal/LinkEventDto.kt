/*
 * A serializable event with a required event_name and free-form JSON metadata.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * metadata defaults to JsonNull, so an event without that key still decodes.
 */
@Serializable
@SerialName("com.pelleza.internal.data.LinkEventDto")
internal class LinkEventDto(
    @SerialName("event_name") val eventName: String,
    val metadata: JsonElement = JsonNull
)
