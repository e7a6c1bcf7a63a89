/*
 * Describes a periodic-review banner decoded by kotlinx.serialization; only id must be present,
 * and other fields default to null when missing.
 */
package com.blockchain.api.handhold.models

import kotlinx.serialization.Serializable

@Serializable
data class PeriodicReviewBannerResponseDto(
    val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    val actionType: String? = null,
    val action: String? = null,
    val ctaText: String? = null
)
