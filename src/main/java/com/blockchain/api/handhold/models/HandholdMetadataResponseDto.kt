/*
 * Serializable holder of optional countdown date and context strings, each null when absent.
 */
package com.blockchain.api.handhold.models

import kotlinx.serialization.Serializable

@Serializable
data class HandholdMetadataResponseDto(
    val countdownDate: String? = null,
    val context: String? = null
)
