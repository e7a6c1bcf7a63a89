/*
 * Request body that pairs a workflow session id and continuation token with a list of pane
 * outputs.
 */
package com.pelleza.internal.networking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the three fields has a default, so a missing key fails decoding.
 */
@Serializable
internal data class WorkflowNextRequest(
    @SerialName("workflow_session_id")
    val workflowSessionId: String,
    @SerialName("continuation_token")
    val continuationToken: String,
    @SerialName("pane_outputs")
    val paneOutputs: List<PaneOutput>,
)
