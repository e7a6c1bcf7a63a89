/*
 * Holds a serializable token identity made of a symbol, an address and a chain, all as plain
 * strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class Token(
    val symbol: String,
    val address: String,
    val chain: String,
)
