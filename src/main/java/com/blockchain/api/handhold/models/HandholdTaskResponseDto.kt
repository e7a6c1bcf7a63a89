package com.blockchain.api.handhold.models

import kotlinx.serialization.Serializable

/** One onboarding task; [state] is IDLE, PENDING, COMPLETED or DISABLED. */
@Serializable
data class HandholdTaskResponseDto(
    val id: String,
    val state: String,
    val title: String? = null,
    val subtitle: String? = null,
    val iconUrl: String? = null,
    val action: String? = null,
    val metadata: HandholdMetadataResponseDto? = null,
)
