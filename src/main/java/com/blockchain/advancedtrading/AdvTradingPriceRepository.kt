package com.blockchain.advancedtrading

import com.blockchain.api.advancedtrading.price.AdvTradingPriceRequest
import com.blockchain.api.advancedtrading.price.AdvTradingPriceRequestSubscription
import com.blockchain.data.DataResource
import com.blockchain.network.websocket.WebSocket
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx3.asFlow

/**
 * The exchange's prices over its websocket (channel `ticker-ext`): a pair subscribed gets its best
 * bid and ask and its price a day ago, again on each change. The socket opens with the first
 * subscription.
 */
class AdvTradingPriceRepository(
    private val socket: WebSocket<AdvTradingPriceRequest, ResponseContainer>,
) : AdvTradingPriceService {

    override fun listenForPriceUpdates(currencyPair: CurrencyPair): Flow<DataResource<AdvTradingPrice>> =
        socket.responses.asFlow()
            .filterIsInstance<ResponseContainer.Data>()
            .filter { it.response.symbol == currencyPair.rawValue }
            .mapNotNull { data ->
                val response = data.response
                val bid = response.bestBidPrice ?: return@mapNotNull null
                val ask = response.bestAskPrice ?: return@mapNotNull null
                AdvTradingPrice(
                    currencyPair = currencyPair,
                    bestAskPrice = Money.fromMajor(currencyPair.destination, BigDecimal(ask)),
                    bestBidPrice = Money.fromMajor(currencyPair.destination, BigDecimal(bid)),
                    price24h = Money.fromMajor(
                        currencyPair.destination,
                        BigDecimal(response.price24h ?: response.marketPrice ?: bid)
                    ),
                )
            }
            .map<AdvTradingPrice, DataResource<AdvTradingPrice>> { DataResource.Data(it) }
            .onStart { emit(DataResource.Loading) }

    override fun subscribe(currencyPair: CurrencyPair) {
        socket.open()
        socket.send(AdvTradingPriceRequest(currencyPair.rawValue, AdvTradingPriceRequestSubscription.Subscribe))
    }

    override fun unsubscribe(currencyPair: CurrencyPair) {
        socket.send(AdvTradingPriceRequest(currencyPair.rawValue, AdvTradingPriceRequestSubscription.Unsubscribe))
    }

    override fun close() {
        socket.close()
    }
}
