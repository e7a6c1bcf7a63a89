/*
 * Serializable handhold response of task items and banners; either list decodes as empty when
 * absent.
 */
package com.blockchain.api.handhold.models

import kotlinx.serialization.Serializable

@Serializable
data class HandholdResponseDto(
    val items: List<HandholdTaskResponseDto> = emptyList(),
    val banners: List<PeriodicReviewBannerResponseDto> = emptyList()
)
