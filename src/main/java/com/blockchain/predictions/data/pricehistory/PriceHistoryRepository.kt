/*
 * Serves price history and supported intervals for whichever provider ProvidersService reports as
 * active. Both methods resolve that provider first, and a failed lookup becomes the result.
 * History is read from PriceHistoryStore with a key built from the provider, the ids and the
 * interval, while intervals come straight from ProvidersApi. The extension functions below map API
 * responses to domain types and replace missing fields with defaults.
 */
package com.blockchain.predictions.data.pricehistory

import com.blockchain.api.predictions.generated.api.ProvidersApi
import com.blockchain.api.predictions.generated.model.PriceHistoryResponse
import com.blockchain.api.predictions.generated.model.PriceHistoryResponseHistoryValueInner
import com.blockchain.predictions.domain.pricehistory.OutcomePriceSeries
import com.blockchain.predictions.domain.pricehistory.PricePoint
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.predictions.domain.pricehistory.PriceHistory
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.domain.pricehistory.PriceHistoryService
import com.blockchain.predictions.domain.providers.ProvidersService

class PriceHistoryRepository(
    private val priceHistoryStore: PriceHistoryStore,
    private val providersApi: ProvidersApi,
    private val providersService: ProvidersService
) :
    PriceHistoryService {
    /**
     * Returns the first value of the store's stream for this key, as an Outcome. The conditionIds
     * list goes into the key as given, so the same ids in another order make a different key.
     */
    override suspend fun priceHistory(
        conditionIds: List<String>,
        interval: PriceHistoryInterval
    ): Outcome<Throwable, PriceHistory> =
        providersService.provider().flatMap { provider ->
            priceHistoryStore
                .streamWithKey(
                    key = PriceHistoryKey(
                        provider = provider.id,
                        conditionIds = conditionIds,
                        interval = interval
                    )
                )
                .firstOutcome()
                .map { response -> response.toDomain() }
        }

    /**
     * An error from either call becomes the result. If the active provider is absent from the
     * response or has null intervals, the result is an empty list rather than a failure.
     */
    override suspend fun availableIntervals(): Outcome<Throwable, List<PriceHistoryInterval>> {
        return providersService.provider().flatMap { provider ->
            providersApi.providers().map { providers ->
                // Intervals supported by the active provider; unknown values are skipped
                providers
                    .find { it.id == provider.id }
                    ?.intervals
                    ?.mapNotNull { PriceHistoryInterval.fromValue(it) }
                    ?: emptyList()
            }
        }
    }
}

/**
 * A null history becomes an empty map. The map keeps the response's key order, and each list
 * keeps its entries' order.
 */
fun PriceHistoryResponse.toDomain(): PriceHistory =
    history.orEmpty().mapValues { (_, series) -> series.map { it.toDomain() } }

/**
 * A missing outcome id or name becomes an empty string, a missing timestamp becomes 0 and a
 * missing price becomes 0.0. Such points stay in the series instead of being dropped, and
 * impliedProbability passes through unchanged.
 */
fun PriceHistoryResponseHistoryValueInner.toDomain(): OutcomePriceSeries =
    OutcomePriceSeries(
        outcomeId ?: "",
        name ?: "",
        history.orEmpty().map { point ->
            PricePoint(
                point.timestamp?.toLong() ?: 0,
                point.price?.toDouble() ?: 0.0,
                point.impliedProbability
            )
        }
    )
