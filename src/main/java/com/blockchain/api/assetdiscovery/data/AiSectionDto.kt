/*
 * Serializable title-and-content pair for one AI section.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

@Serializable
data class AiSectionDto(
    val title: String,
    val content: String,
)
