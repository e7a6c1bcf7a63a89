/*
 * Models a client event with a required publish-time string and optional link open, back and
 * webview fallback payloads.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only clientPublishedAt has no default, so it is the one key that decoding requires.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.ClientEvent")
internal data class ClientEventData(
    @SerialName("workflow_session_id")
    val workflowSessionId: String = "",
    @SerialName("client_published_at")
    val clientPublishedAt: String,
    @SerialName("link_sdk_open")
    val linkSdkOpen: LinkSdkOpen? = null,
    val back: BackAction? = null,
    @SerialName("webview_fallback_open")
    val webviewFallbackOpen: WebviewFallbackOpen? = null,
)
