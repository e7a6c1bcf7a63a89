package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * The quests banner of the list form of the response.
 */
@Serializable
data class BannerDto(
    val title: String,
    val subtitle: String? = null,
    val iconUrl: String? = null
)
