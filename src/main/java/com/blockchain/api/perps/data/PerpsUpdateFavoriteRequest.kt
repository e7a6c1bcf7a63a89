/*
 * Serializable request body that sets one provider's symbol as favorite or not; all three fields
 * are required.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
internal data class PerpsUpdateFavoriteRequest(
    val provider: String,
    val symbol: String,
    val favorite: Boolean,
)
