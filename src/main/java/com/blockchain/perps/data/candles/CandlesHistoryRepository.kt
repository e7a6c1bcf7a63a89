/*
 * Loads price candles for a market between two times. It first resolves the current provider, then
 * asks the API for that provider's candles in ascending order, and converts each record's numeric
 * text fields to BigDecimal. The work runs on the injected coroutine context.
 */
package com.blockchain.perps.data.candles

import com.blockchain.api.perps.PerpsApi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.perps.domain.candles.CandlesHistoryService
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.ProvidersService
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext

internal class CandlesHistoryRepository(
    private val perpsApi: PerpsApi,
    private val coroutineContext: CoroutineContext,
    private val providersService: ProvidersService
) : CandlesHistoryService {
    override suspend fun candles(
        market: Market,
        interval: CandlesInterval,
        startTime: Long,
        endTime: Long
    ): Outcome<Exception, List<Candle>> = withContext(coroutineContext) {
        // If the provider lookup fails, its error is returned as is and the API is never called.
        providersService.provider().flatMap { provider ->
            perpsApi.candles(
                providerId = provider.id,
                symbol = market.symbol,
                interval = interval.apiCode,
                from = startTime.toString(),
                orderBy = "ASC",
                to = endTime.toString()
            ).map { responseDto ->
                responseDto.candles.map { candleDto ->
                    Candle(
                        startTimeInMs = candleDto.startTimeInMs,
                        endTimeInMs = candleDto.endTimeInMs,
                        high = BigDecimal(candleDto.high),
                        low = BigDecimal(candleDto.low),
                        open = BigDecimal(candleDto.open),
                        close = BigDecimal(candleDto.close),
                        volume = BigDecimal(candleDto.volume)
                    )
                }
            }
        }
    }
}
