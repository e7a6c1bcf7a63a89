package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * One task of a quest in the list form of the response; status is the task status's name.
 */
@Serializable
data class TaskDto(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val status: String,
    val actionUrl: String,
    val iconUrl: String? = null
)
