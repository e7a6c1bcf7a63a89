package com.blockchain.lending.data

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.lending.LendingPriceService
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

/** The price of a lending asset in the user's trading currency, from the prices service. */
internal class LendingPriceRepository(
    private val exchangeRates: ExchangeRatesDataManager,
    private val fiatCurrenciesService: FiatCurrenciesService
) : LendingPriceService {
    override suspend fun price(currency: Currency): Outcome<Exception, ExchangeRate> =
        exchangeRates.exchangeRate(currency, fiatCurrenciesService.selectedTradingCurrency()).firstOutcome()
}
