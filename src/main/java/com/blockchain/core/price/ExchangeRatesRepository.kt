package com.blockchain.core.price

import com.blockchain.api.prices.PricesApi
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import info.blockchain.balance.ExchangeRate
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Prices from the backend's price index; a currency priced in itself is worth one. */
class ExchangeRatesRepository(
    private val pricesApi: PricesApi,
    private val currencyPrefs: CurrencyPrefs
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

    override fun getPricesWith24hDelta(asset: Currency): Flow<DataResource<Prices24HrWithDelta>> = flow {
        emit(DataResource.Loading)
        val fiat = currencyPrefs.selectedFiatCurrency
        val dayAgo = System.currentTimeMillis() / 1000 - DAY_SECONDS
        val now = pricesApi.getPrice(asset.networkTicker, fiat.networkTicker)
        val before = pricesApi.getPriceAt(asset.networkTicker, fiat.networkTicker, dayAgo)
        if (now is Outcome.Failure) return@flow emit(DataResource.Error(now.failure))
        if (before is Outcome.Failure) return@flow emit(DataResource.Error(before.failure))
        val current = (now as Outcome.Success).value
        val previous = (before as Outcome.Success).value
        val currentRate = ExchangeRate(BigDecimal(current.price), asset, fiat)
        val previousRate = ExchangeRate(BigDecimal(previous.price), asset, fiat)
        val delta = if (previousRate.rate.signum() == 0) 0.0 else
            (currentRate.rate - previousRate.rate).toDouble() / previousRate.rate.toDouble() * 100
        emit(
            DataResource.Data(
                Prices24HrWithDelta(
                    delta24h = delta,
                    previousRate = previousRate,
                    currentRate = currentRate,
                    marketCap = current.marketCap?.let { Money.fromMajor(fiat, BigDecimal(it)) }
                )
            )
        )
    }

    override fun getHistoricPriceSeries(
        asset: Currency,
        timeSpan: HistoricalTimeSpan
    ): Flow<DataResource<List<HistoricalRate>>> = flow {
        emit(DataResource.Loading)
        val start = System.currentTimeMillis() / 1000 - timeSpan.seconds
        when (
            val series = pricesApi.getPriceSeries(
                asset.networkTicker, currencyPrefs.selectedFiatCurrency.networkTicker, start, timeSpan.scale.toInt()
            )
        ) {
            is Outcome.Success -> emit(DataResource.Data(series.value.map { HistoricalRate(it.timestamp, it.price) }))
            is Outcome.Failure -> emit(DataResource.Error(series.failure))
        }
    }

    private companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}
