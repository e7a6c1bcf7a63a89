/*
 * Serializable payload pairing a list of phases with one separate total of type
 * LeaderboardDataDto.
 */
package com.blockchain.api.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardResponseDto(
    val phases: List<PhaseDto>,
    val total: LeaderboardDataDto
)
