/*
 * Picks the order stream for a user and sends all of its values to the collector. Advanced traders
 * get the repository's polled orders, converted to domain orders; other users get a single empty
 * list.
 */
package com.blockchain.advancedtrading

import com.blockchain.utils.mapListNotNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private suspend fun AdvTradingRepository.emitOrders(
    collector: FlowCollector<List<AdvTradingOrder>>,
    isAdvancedTrader: Boolean,
    forceRefresh: Boolean
) {
    val flow =
        if (isAdvancedTrader) {
            if (forceRefresh) {
                // The poll is woken before its flow is read, and only when a forced refresh is
                // requested.
                advTradingOrdersPoll.wake()
            }
            advTradingOrdersPoll.ordersFlow
                .mapListNotNull { openOrderDto ->
                    toAdvTradingOrder(openOrderDto)
                }
        } else {
            flowOf(emptyList())
        }
    collector.emitAll(flow)
}
