/*
 * Converts a provider's cached perpetual-markets response into domain Market objects, turning its
 * text fields into numbers, MarginMode values and dollar Money amounts. markets takes one result
 * from MarketsStore, which serves cached data and refetches when stale, and maps every entry;
 * market searches that mapped list for one tradingId on the IO dispatcher. Store failures pass
 * through unchanged, and an unknown tradingId becomes a Failure.
 */
package com.blockchain.perps.data.markets

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.perps.domain.markets.MarginMode
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarketsRepository(
    private val marketsStore: MarketsStore,
) : MarketsService {
    override suspend fun markets(provider: String): Outcome<Exception, List<Market>> {
        // With RefreshIfStale and the store's five-minute freshness, a response younger than that
        // is reused instead of refetched.
        return marketsStore
            .streamWithKey(provider, FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale))
            .firstOutcome()
            .map { response ->
                response.markets.map { market ->
                    Market(
                        tradingId = market.tradingId,
                        name = market.name,
                        icon = market.icon,
                        symbol = market.symbol,
                        address = market.address,
                        maxLeverage = market.maxLeverage.toIntOrNull() ?: 0,
                        marginMode = market.marginMode.mapNotNull {
                            // A name that valueOf rejects is dropped, so an unrecognised margin
                            // mode shortens the list instead of failing the whole market.
                            try {
                                MarginMode.valueOf(it)
                            } catch (e: Exception) {
                                null
                            }
                        },
                        markPrice = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(market.markPrice)),
                        midPrice = market.midPrice?.toBigDecimalOrNull()?.let {
                            Money.fromMajor(FiatCurrency.Dollars, it)
                        },
                        funding = market.funding.toDoubleOrNull() ?: 0.0,
                        openInterest = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(market.openInterest)),
                        dayNotionalVolume = Money.fromMajor(
                            FiatCurrency.Dollars,
                            BigDecimal(market.dayNotionalVolume),
                        ),
                        dayBaseVolume = Money.fromMajor(
                            FiatCurrency.Dollars,
                            BigDecimal(market.dayBaseVolume),
                        ),
                        daily24Change = market.daily24Change.toDoubleOrNull() ?: 0.0,
                    )
                }
            }
    }

    /**
     * When several entries share a tradingId, find returns the first one in list order.
     */
    override suspend fun market(tradingId: String): Outcome<Exception, Market> {
        return withContext(Dispatchers.IO) {
            // A failed list fetch passes through flatMap untouched; only a successful list is
            // searched.
            markets().flatMap { markets ->
                markets.find { it.tradingId == tradingId }
                    ?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(IllegalArgumentException("Market with tradingId $tradingId not found "))
            }
        }
    }
}
