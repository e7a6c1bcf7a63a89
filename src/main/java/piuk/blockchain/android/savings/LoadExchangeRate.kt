package piuk.blockchain.android.savings

import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrElse
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

/**
 * Returns `(ticker, rate)` for a single asset; the rate is `null` if the stream fails.
 */
internal suspend fun loadExchangeRate(
    currency: Currency,
    repository: EarnRepository,
    fiatCurrency: Currency
): Pair<String, ExchangeRate?> {
    val ticker = currency.networkTicker
    // Only the first emission is used; a failed stream gives a null rate instead of throwing.
    val rate = repository.exchangeRatesDataManager
        .exchangeRate(currency, fiatCurrency)
        .firstOutcome()
        .getOrElse { null }
    return ticker to rate
}
