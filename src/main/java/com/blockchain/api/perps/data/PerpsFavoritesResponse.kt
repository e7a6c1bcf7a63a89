/*
 * Serializable payload holding a list of favorite symbol strings; the list has no default, so it
 * must be present.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
internal data class PerpsFavoritesResponse(
    val favorites: List<String>,
)
