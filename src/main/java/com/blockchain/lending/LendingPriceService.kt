package com.blockchain.lending

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

/** Prices of the lending assets in the user's trading currency. */
interface LendingPriceService {
    suspend fun price(currency: Currency): Outcome<Exception, ExchangeRate>
}
