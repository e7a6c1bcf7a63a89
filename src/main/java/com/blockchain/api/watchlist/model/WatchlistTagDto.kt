/*
 * Serializable tag nested in a watchlist entry's tag list, holding the tag string and its
 * insertedAt string.
 */
package com.blockchain.api.watchlist.model

import kotlinx.serialization.Serializable

@Serializable
internal class WatchlistTagDto(
    val tag: String,
    val insertedAt: String,
)
