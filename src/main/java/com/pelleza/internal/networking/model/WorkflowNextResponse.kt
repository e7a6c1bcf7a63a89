/*
 * Response that holds the workflow session id, plus an optional next pane, webview fallback and
 * request id.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.PaneDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only workflow_session_id is required; the other three fields become null when their keys are
 * missing, so callers must check which of them arrived.
 */
@Serializable
internal data class WorkflowNextResponse(
    @SerialName("workflow_session_id")
    val workflowSessionId: String,
    @SerialName("webview_fallback")
    val webviewFallback: WebviewFallback? = null,
    @SerialName("request_id")
    val requestId: String? = null,
    @SerialName("next_pane")
    val nextPane: PaneDto? = null
)
