package com.blockchain.core.price

import com.blockchain.api.prices.PricesApi
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Prices from the backend's price index; a currency priced in itself is worth one. */
class ExchangeRatesRepository(
    private val pricesApi: PricesApi
) : ExchangeRatesDataManager {

    override fun exchangeRate(
        asset: Currency,
        fiatCurrency: Currency,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<ExchangeRate>> = flow {
        if (asset == fiatCurrency) {
            emit(DataResource.Data(ExchangeRate(BigDecimal.ONE, asset, fiatCurrency)))
            return@flow
        }
        emit(DataResource.Loading)
        when (val price = pricesApi.getPrice(asset.networkTicker, fiatCurrency.networkTicker)) {
            is Outcome.Success -> emit(DataResource.Data(ExchangeRate(BigDecimal(price.value.price), asset, fiatCurrency)))
            is Outcome.Failure -> emit(DataResource.Error(price.failure))
        }
    }
}
