/*
 * Declares a price feed for each currency pair. listenForPriceUpdates gives a flow of prices,
 * subscribe and unsubscribe take a pair, and close ends the service.
 */
package com.blockchain.advancedtrading

import com.blockchain.data.DataResource

import info.blockchain.balance.CurrencyPair

import kotlinx.coroutines.flow.Flow

interface AdvTradingPriceService {
    fun listenForPriceUpdates(currencyPair: CurrencyPair): Flow<DataResource<AdvTradingPrice>>

    fun subscribe(currencyPair: CurrencyPair)
    fun unsubscribe(currencyPair: CurrencyPair)

    fun close()
}
