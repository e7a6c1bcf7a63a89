/*
 * Serializable quest with a reward and task list; subtitle and cta default to null, so decoded
 * input may omit them.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestDto(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val reward: RewardDto,
    val cta: CtaDto? = null,
    val tasks: List<TaskDto>,
    val status: String,
)
