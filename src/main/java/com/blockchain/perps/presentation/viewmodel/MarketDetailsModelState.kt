/*
 * Holds the market details screen's data: the market, price candles, open positions and provider.
 * Each starts as loading by default. It also holds the chosen candle interval.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.Provider
import com.blockchain.perps.domain.user.PerpsPosition

data class MarketDetailsModelState(
    val market: DataResource<Market> = DataResource.Loading,
    val prices: DataResource<List<Candle>> = DataResource.Loading,
    val openPositions: DataResource<List<PerpsPosition>> = DataResource.Loading,
    val provider: DataResource<Provider> = DataResource.Loading,
    val selectedInterval: CandlesInterval? = null,
) : ModelState
