/*
 * Declares the intents the market-details screen sends to its view model. They cover
 * candle-interval changes from a domain or UI value, paging to older candles, editing exit orders
 * and confirming a position close.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.presentation.details.CandlesUiInterval

interface MarketDetailsIntent : Intent<MarketDetailsModelState> {
    data class UpdateCandleInterval(val interval: CandlesInterval) : MarketDetailsIntent
    data class UiCandleIntervalClicked(val uiInterval: CandlesUiInterval) : MarketDetailsIntent
    data object LoadOlderCandles : MarketDetailsIntent
    data object EditExitOrderRequested : MarketDetailsIntent
    data object ClosePositionConfirmed : MarketDetailsIntent
}
