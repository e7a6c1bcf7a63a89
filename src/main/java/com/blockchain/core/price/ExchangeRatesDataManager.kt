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
}
