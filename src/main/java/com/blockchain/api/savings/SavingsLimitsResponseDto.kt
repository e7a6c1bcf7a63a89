/*
 * Decodes a limits JSON object mapping string keys to SavingsLimitDto entries.
 */
package com.blockchain.api.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavingsLimitsResponseDto(
    @SerialName("limits")
    val limits: Map<String, SavingsLimitDto>
)
