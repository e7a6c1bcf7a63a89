/*
 * Serializable data for one watchlist entry: an asset string, insertedAt and updatedAt strings,
 * and its list of tags.
 */
package com.blockchain.api.watchlist.model

import kotlinx.serialization.Serializable

@Serializable
internal class WatchlistItemDto(
    val asset: String,
    val insertedAt: String,
    val updatedAt: String,
    val tags: List<WatchlistTagDto>,
)
