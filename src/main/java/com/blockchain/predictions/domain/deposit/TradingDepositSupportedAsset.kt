/*
 * An asset accepted for trading deposits: its symbol, address, a private network and an optional
 * whole-number minCheckoutUsd.
 */
package com.blockchain.predictions.domain.deposit

import info.blockchain.balance.CoinNetwork

data class TradingDepositSupportedAsset(
    val symbol: String,
    val address: String,
    private val network: CoinNetwork,
    val minCheckoutUsd: Int?,
)
