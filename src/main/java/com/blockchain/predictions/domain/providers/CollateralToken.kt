/*
 * Names a collateral token by its symbol, address and chain.
 */
package com.blockchain.predictions.domain.providers

data class CollateralToken(
    val symbol: String,
    val address: String,
    val chain: String
)
