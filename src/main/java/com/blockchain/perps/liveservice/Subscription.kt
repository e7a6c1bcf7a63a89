/*
 * Describes the live streams a caller can request: prices per symbol, one wallet's user updates,
 * and candles per symbol and interval.
 */
package com.blockchain.perps.liveservice

import com.blockchain.perps.domain.markets.CandlesInterval

sealed class Subscription {
    data class Price(val symbol: String) : Subscription()
    data class User(val walletAddress: String) : Subscription()
    data class Candles(val symbol: String, val interval: CandlesInterval) : Subscription()
}
