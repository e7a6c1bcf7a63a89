/*
 * Holds a collateral token's symbol, address and chain as plain values.
 */
package com.blockchain.perps.domain.providers

data class CollateralToken(
    val symbol: String,
    val address: String,
    val chain: String,
)
