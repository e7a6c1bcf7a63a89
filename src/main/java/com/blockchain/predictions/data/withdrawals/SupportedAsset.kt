/*
 * Holds one supported asset's symbol, address and chain, plus a nullable minCheckoutUsd.
 */
package com.blockchain.predictions.data.withdrawals

data class SupportedAsset(
    val symbol: String,
    val address: String,
    val chain: String,
    val minCheckoutUsd: Int?
)
