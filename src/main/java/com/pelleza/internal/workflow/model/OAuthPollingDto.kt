package com.pelleza.internal.workflow.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polling settings for headless OAuth, in milliseconds.
 */
@Serializable
internal data class OAuthPollingDto(
    @SerialName("interval_ms") val intervalMs: Long? = null,
    @SerialName("max_duration_ms") val maxDurationMs: Long? = null,
)
