/*
 * Decoded record for one model, with health and open-weights flags.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

/**
 * Only tools and samplePrompts may be absent from the input; they decode as empty lists.
 */
@Serializable
data class Model(
    val type: String,
    val id: String,
    val label: String,
    val description: String,
    val iconUrl: String,
    val isOpenWeights: Boolean,
    val tools: List<String> = emptyList(),
    val samplePrompts: List<SamplePrompt> = emptyList(),
    val isHealthy: Boolean
)
