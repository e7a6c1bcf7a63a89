/*
 * Wraps the list of models in one serializable payload.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class ModelResponse(
    val models: List<Model>
)
