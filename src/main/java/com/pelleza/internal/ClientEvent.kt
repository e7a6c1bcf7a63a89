/*
 * Models one client event: a session id, a publish time, and nullable slots for three event kinds.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only clientPublishedAt has no default, so decoding fails without client_published_at; absent
 * event slots decode as null.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.ClientEvent")
internal class ClientEvent(
    @SerialName("workflow_session_id") val workflowSessionId: String = "",
    @SerialName("client_published_at") val clientPublishedAt: String,
    @SerialName("link_sdk_open") val linkSdkOpen: LinkSdkOpen? = null,
    @SerialName("back") val back: Back? = null,
    @SerialName("webview_fallback_open") val webviewFallbackOpen: WebviewFallbackOpen? = null,
)
