/*
 * Maps a JSON object's "positions" array to a list of option positions; with no default, the field
 * must be present when decoding.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PositionsResponse(
    @SerialName("positions")
    val positions: List<ApiOptionPosition>
)
