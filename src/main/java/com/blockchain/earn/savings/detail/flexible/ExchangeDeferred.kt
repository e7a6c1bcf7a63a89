/*
 * Suspending extension that forwards a currency and fiat to loadExchangeRate, keeping that
 * argument order.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency

private suspend fun EarnFlexibleDetailViewModel.exchangeDeferred(currency: Currency, fiat: FiatCurrency) =
    loadExchangeRate(currency, fiat)
