/*
 * Serializable progress data: current and total counts, plus labels for the start and end.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class ProgressConfigDto(
    val current: Int,
    val total: Int,
    val startLabel: String,
    val endLabel: String
)
