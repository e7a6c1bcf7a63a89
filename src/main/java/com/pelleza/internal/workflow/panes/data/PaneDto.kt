package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.workflow.model.HeadlessOAuthDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized pane with optional headless OAuth data, node id and sink.
 */
@Serializable
internal data class PaneDto(
    @SerialName("id") val id: String = "",
    @SerialName("short_description") val shortDescription: String = "",
    @SerialName("headless_o_auth") val headlessOAuth: HeadlessOAuthDto? = null,
    @SerialName("pane_node_id") val paneNodeId: String? = null,
    @SerialName("sink") val sink: SinkDto? = null,
)
