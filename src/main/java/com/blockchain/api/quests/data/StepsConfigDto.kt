/*
 * Serializable pairing of a required title with a list of steps; a missing steps field decodes as
 * an empty list.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class StepsConfigDto(
    val title: String,
    val steps: List<StepDto> = emptyList()
)
