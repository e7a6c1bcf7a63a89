/*
 * Serializable claim status holding a message, an icon URL and a reward.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class ClaimStatusDto(
    val statusMessage: String,
    val iconUrl: String,
    val reward: RewardDto,
)
