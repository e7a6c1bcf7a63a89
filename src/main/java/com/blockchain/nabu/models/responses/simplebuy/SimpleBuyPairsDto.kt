/*
 * Wraps a pairs list so a JSON object's pairs array decodes into typed pair DTOs.
 */
package com.blockchain.nabu.models.responses.simplebuy

import kotlinx.serialization.Serializable

@Serializable
data class SimpleBuyPairsDto(
    val pairs: List<SimpleBuyPairDto>
)
