package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * A quest's button in the list form of the response: its label and the link it opens.
 */
@Serializable
data class CtaDto(
    val label: String,
    val deeplinkUrl: String? = null
)
