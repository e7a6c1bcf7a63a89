/*
 * Serializable response payload in which only workflow_session_id is required; any other key
 * missing from the JSON takes its declared default.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing continuationToken becomes an empty string, not null, while the other optional fields
 * become null.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.WorkflowStartResponse")
internal data class WorkflowStartResponseBody(
    @SerialName("workflow_session_id") val workflowSessionId: String,
    @SerialName("continuation_token") val continuationToken: String = "",
    @SerialName("webview_fallback") val webviewFallback: WebviewFallback? = null,
    @SerialName("request_id") val requestId: String? = null,
    @SerialName("next_pane") val nextPane: PaneDto? = null,
    @SerialName("events") val events: LinkEvents? = null,
)
