/*
 * Serializable link with a display label and a URL string.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class LinkConfigDto(
    val label: String,
    val url: String
)
