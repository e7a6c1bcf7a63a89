package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.data.LinkEventsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Sink payload of a pane: result, public token, error/metadata JSON and events.
@Serializable
internal data class SinkDto(
    @SerialName("result") val result: SinkResultDto? = null,
    @SerialName("public_token") val publicToken: String = "",
    @SerialName("error_json") val errorJson: String? = null,
    @SerialName("metadata_json") val metadataJson: String = "",
    @SerialName("events") val events: LinkEventsDto? = null,
)
