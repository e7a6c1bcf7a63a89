/*
 * Serializable response body that carries one next action, which is not nullable.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class FlowResponseDto(
    val nextAction: NextActionDto
)
