/*
 * Copies fresh mark prices from a symbol map into the market on the processor's transaction.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketPrice
import kotlinx.coroutines.flow.update

internal class PositionTransactionMarkPriceUpdate(
    private val processor: PositionTransactionProcessor,
) {
    suspend fun invoke(symbolToMark: Map<String, MarketPrice>) {
        // With no destination market the transaction stays unchanged, and a symbol missing from
        // the map keeps the market's current mark price.
        processor._transaction.update { transaction ->
            transaction.destinationMarket?.let { market: Market ->
                val markPrice = symbolToMark[market.symbol]?.price ?: market.markPrice

                transaction.copy(destinationMarket = market.copy(markPrice = markPrice))
            } ?: transaction
        }
    }
}
