/*
 * Holds what the market details screen renders: the market, the user's open positions and the
 * price candles, each loading on its own, plus the intervals on offer and the chosen interval,
 * which may be null.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.presentation.details.CandlesUiInterval

data class MarketDetailsViewState(
    val market: DataResource<Market>,
    val openPositions: DataResource<List<PerpsPosition>>,
    val prices: DataResource<List<Candle>>,
    val availableIntervals: Set<CandlesUiInterval>,
    val selectedInterval: CandlesInterval?,
) : ViewState
