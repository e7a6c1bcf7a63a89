/*
 * Request body that sends a batch of workflow events along with the session and fallback ids.
 */
package com.pelleza.internal.networking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both ids default to empty strings, but events has no default and must always be supplied.
 */
@Serializable
internal data class WorkflowEventRequest(
    @SerialName("workflow_session_id")
    val workflowSessionId: String = "",
    @SerialName("webview_fallback_id")
    val webviewFallbackId: String = "",
    val events: List<WorkflowEvent>,
)
