package com.raltarex.domain

import info.blockchain.balance.Money

/**
 * A token moved by a deposit: its [symbol], its contract [address] (null for a network's native
 * coin), the network it moved on, the [amount] and its value [amountUsd] in the markets fiat.
 */
data class TxTokenInfo(
    val symbol: String,
    val address: String?,
    val coinNetworkTicker: String,
    val amount: Money,
    val amountUsd: Money,
)
