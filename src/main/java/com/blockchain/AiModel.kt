/*
 * Describes a selectable AI model with its sample prompts, tools and health.
 */
package com.blockchain

data class AiModel(
    val id: String,
    val label: String,
    val isOpenWeights: Boolean,
    val prompts: List<SamplePrompt>,
    val tools: List<ModelTool>,
    val isHealthy: Boolean
)
