package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketPrice

private const val DEFAULT_TOP_SUBSCRIBED_MARKETS = 15

// Only the first markets of the list are subscribed to live prices by default.
private fun UIPerpsMarket.isByDefaultSubscribed(markets: List<Market>) =
    markets.map { it.symbol }.take(DEFAULT_TOP_SUBSCRIBED_MARKETS).contains(symbol)

/**
 * A market missing from livePrices keeps its previous markPrice rather than being cleared.
 */
private fun List<Market>.updatePrices(livePrices: Map<String, MarketPrice>) = map { market ->
    market.copy(markPrice = livePrices[market.symbol]?.price ?: market.markPrice)
}
