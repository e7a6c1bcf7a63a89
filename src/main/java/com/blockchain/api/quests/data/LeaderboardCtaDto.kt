/*
 * Serializable pairing of a call-to-action's display label with its action.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardCtaDto(
    val label: String,
    val action: LeaderboardCtaActionDto
)
