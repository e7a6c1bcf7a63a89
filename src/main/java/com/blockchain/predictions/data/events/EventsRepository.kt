package com.blockchain.predictions.data.events

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.providers.ProvidersService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class EventsRepository(
    val marketDataApi: MarketDataApi,
    val categoriesStore: CategoriesStore,
    val eventDetailStore: EventDetailStore,
    val eventsStore: EventsStore,
    private val coroutineContext: CoroutineContext,
    val providersService: ProvidersService,
    val assetCatalogue: AssetCatalogue,
) : EventsService {

    /**
     * Resolved from the catalogue on every access, not held.
     */
    val usd: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    override suspend fun events(
        limit: Int?,
        orderAfterCursor: String?,
        category: String?,
        live: Boolean?,
    ): Outcome<Exception, EventsPage> =
        withContext(coroutineContext) {
            // The cache key includes the provider id along with every paging and filter argument,
            // so each combination is cached separately. A failed provider lookup ends the call
            // before the store is read.
            providersService.provider().flatMap { provider ->
                eventsStore.streamWithKey(
                    EventsPageKey(provider.id, category, limit, orderAfterCursor, live)
                ).firstOutcome().map { eventsPages ->
                    eventsPages.toDomain(usd)
                }
            }
        }

    /**
     * Search goes straight to the API with no store, so results are never cached. A null events
     * list gives an empty result, and events that don't map are dropped.
     */
    override suspend fun search(query: String, category: String?): Outcome<Exception, List<Event>> {
        return withContext(coroutineContext) {
            providersService.provider().flatMap { provider ->
                marketDataApi.search(
                    providerId = provider.id,
                    query = query,
                    category = category
                ).map { marketResponse ->
                    marketResponse.events.orEmpty().mapNotNull { event ->
                        event.toDomain(usd)
                    }
                }
            }
        }
    }

    override suspend fun event(id: String): Outcome<Exception, Event> =
        withContext(coroutineContext) {
            // A response that doesn't map to a domain event becomes a NoSuchElementException
            // failure carrying the id, so callers never receive a null event. Store failures pass
            // through unchanged.
            eventDetailStore.streamWithKey(id).firstOutcome().flatMap { response ->
                response.toDomain(usd)?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(NoSuchElementException("Prediction event not found: $id"))
            }
        }

    /**
     * Categories that don't map are dropped rather than failing the whole list.
     */
    override suspend fun categories(): Outcome<Exception, List<Category>> =
        categoriesStore.stream().firstOutcome().map { categories ->
            categories.mapNotNull { category -> category.toDomain() }
        }
}
