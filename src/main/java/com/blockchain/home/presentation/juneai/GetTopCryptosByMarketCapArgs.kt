/*
 * Serializable argument holder with one integer count; no range or sign check is applied.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetTopCryptosByMarketCapArgs(
    val count: Int
)
