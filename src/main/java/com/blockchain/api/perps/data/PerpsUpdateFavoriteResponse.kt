/*
 * Serializable reply carrying a provider, a symbol and a favorite flag; all three fields are
 * required.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
internal data class PerpsUpdateFavoriteResponse(
    val provider: String,
    val symbol: String,
    val favorite: Boolean,
)
