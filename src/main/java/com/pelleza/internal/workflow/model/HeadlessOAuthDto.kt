package com.pelleza.internal.workflow.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Headless OAuth payload: login URI, OAuth state id and optional polling settings.
 */
@Serializable
internal data class HeadlessOAuthDto(
    @SerialName("login_uri") val loginUri: String,
    @SerialName("oauth_state_id") val oauthStateId: String,
    @SerialName("polling") val polling: OAuthPollingDto? = null,
)
