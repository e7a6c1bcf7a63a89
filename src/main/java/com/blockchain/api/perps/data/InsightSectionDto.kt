/*
 * Serializable pair of a title and its text content.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class InsightSectionDto(
    val title: String,
    val content: String,
)
