package piuk.blockchain.android.savings

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Parallel fan-out across assets with unique network tickers, one `async` call per asset.
 */
internal suspend fun loadExchangeRates(
    scope: CoroutineScope,
    currencies: List<Currency>,
    repository: EarnRepository,
    fiatCurrency: Currency
): Map<String, ExchangeRate?> =
    currencies.distinctBy { it.networkTicker }
        .map { c ->
            scope.async { loadExchangeRate(c, repository, fiatCurrency) }
        }
        .awaitAll()
        .toMap()
