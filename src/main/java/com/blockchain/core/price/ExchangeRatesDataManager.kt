package com.blockchain.core.price

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import kotlinx.coroutines.flow.Flow

interface ExchangeRatesDataManager {
    /** The current price of one [asset] in [fiatCurrency]. */
    fun exchangeRate(
        asset: Currency,
        fiatCurrency: Currency,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<DataResource<ExchangeRate>>

    /** The price of one [asset] in the selected fiat now and a day ago, with its change and market cap. */
    fun getPricesWith24hDelta(asset: Currency): Flow<DataResource<Prices24HrWithDelta>>

    /** The price of one [asset] in the selected fiat over the last [timeSpan]. */
    fun getHistoricPriceSeries(
        asset: Currency,
        timeSpan: HistoricalTimeSpan = HistoricalTimeSpan.DAY
    ): Flow<DataResource<List<HistoricalRate>>>
}
