/*
 * Serializable request body that carries only a list of flow slugs.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class FlowRequestDto(
    val slugs: List<String>
)
