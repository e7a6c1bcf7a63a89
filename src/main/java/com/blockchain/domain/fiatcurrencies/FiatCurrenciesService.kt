package com.blockchain.domain.fiatcurrencies

import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.FiatCurrency

/**
 * The user's fiat currencies: the one amounts are shown in, and the one they trade with.
 */
interface FiatCurrenciesService {
    fun getSelectedDisplayCurrency(): FiatCurrency

    fun selectedTradingCurrency(): FiatCurrency
}

/**
 * Both currencies are the one chosen in the settings (CurrencyPrefs): the app keeps no separate
 * trading currency.
 */
class FiatCurrenciesRepository(
    private val currencyPrefs: CurrencyPrefs,
) : FiatCurrenciesService {
    override fun getSelectedDisplayCurrency(): FiatCurrency = currencyPrefs.selectedFiatCurrency

    override fun selectedTradingCurrency(): FiatCurrency = currencyPrefs.selectedFiatCurrency
}
