/*
 * Adapts the prediction-market backend to the domain EventsService by fetching event pages, search
 * results, single events and categories, then mapping generated response models into domain
 * objects. Event pages and search first resolve the current provider and use its id in the
 * request, and a provider failure short-circuits both. Mapping drops any category, event, market
 * or outcome missing a required id, title or name. Amounts are converted to money in the fiat
 * currency from marketsFiat, and unknown enum strings fall back to Unknown, null or a count-based
 * variant.
 */
package com.blockchain.predictions.data.events

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.api.predictions.generated.model.CategoryResponse
import com.blockchain.api.predictions.generated.model.MarketEventPageResponse
import com.blockchain.api.predictions.generated.model.MarketEventResponse
import com.blockchain.api.predictions.generated.model.MarketEventResponseMarketsInner
import com.blockchain.api.predictions.generated.model.MarketEventResponseMarketsInnerOutcomesInner
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.MoneylineRole
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.domain.events.EventsPage
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.providers.ProvidersService
import info.blockchain.balance.AssetCatalogue
import com.blockchain.utils.fromIso8601ToUtc
import com.blockchain.utils.toLocalTime
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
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
     * Recomputed from the asset catalogue on every read; each service call reads it once and
     * passes it down the whole mapping chain.
     */
    val usd: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    override suspend fun events(
        pageSize: Int?,
        afterCursor: String?,
        category: String?,
        isLive: Boolean?,
    ): Outcome<Exception, EventsPage> =
        withContext(coroutineContext) {
            // A provider error that is not already an Exception is wrapped so the result fits
            // Outcome<Exception, ...>. The page key combines provider id, category, page size,
            // cursor and live flag, so differing filters or providers never share a stored page.
            providersService.provider().mapError { it as? Exception ?: Exception(it) }.flatMap { provider ->
                eventsStore.streamWithKey(
                    EventsPageKey(provider.id, category, pageSize, afterCursor, isLive)
                ).firstOutcome().map { eventsPages ->
                    eventsPages.toDomain(usd)
                }
            }
        }

    override suspend fun search(query: String, category: String?): Outcome<Exception, List<Event>> {
        return withContext(coroutineContext) {
            // Search goes straight to the API rather than a store. A null events list yields an
            // empty result, and events lacking an id or title are silently dropped.
            providersService.provider().mapError { it as? Exception ?: Exception(it) }.flatMap { provider ->
                marketDataApi.search(
                    provider = provider.id,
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

    override suspend fun event(eventId: String): Outcome<Exception, Event> =
        withContext(coroutineContext) {
            // Keyed by event id alone, with no provider lookup. A response that maps to null,
            // because its id or title is missing, is reported as NoSuchElementException rather
            // than as a success.
            eventDetailStore.streamWithKey(eventId).firstOutcome().flatMap { response ->
                response.toDomain(usd)?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(NoSuchElementException("Prediction event not found: $eventId"))
            }
        }

    /**
     * Unlike the other calls this is not wrapped in withContext, so it runs on the caller's
     * context. Categories without an id or title are dropped.
     */
    override suspend fun categories(): Outcome<Exception, List<Category>> =
        categoriesStore.stream().firstOutcome().map { categories ->
            categories.mapNotNull { category -> category.toDomain() }
        }
}

/**
 * Only id and title are required; slug and logoUrl pass through even when null.
 */
fun CategoryResponse.toDomain(): Category? {
    val safeId = id ?: return null
    val title = title ?: return null
    return Category(
        safeId,
        title,
        slug,
        logoUrl
    )
}

/**
 * nextCursor is passed through unchanged, so a page can hold fewer events than the backend sent
 * when some fail to map.
 */
fun MarketEventPageResponse.toDomain(fiatCurrency: FiatCurrency): EventsPage =
    EventsPage(events.orEmpty().mapNotNull { it.toDomain(fiatCurrency) }, nextCursor)

fun MarketEventResponse.toDomain(fiatCurrency: FiatCurrency): Event? {
    val eventId = id ?: return null
    val eventTitle = title ?: return null
    // Markets are mapped before building the event so the variant fallback counts only markets
    // that survived mapping.
    val domainMarkets = markets.orEmpty().mapNotNull { it.toDomain(fiatCurrency) }
    return Event(
        eventId,
        eventTitle,
        image,
        toLocalDate(startDate),
        toLocalDate(endDate),
        toMoneyOrZero(volume, fiatCurrency),
        context,
        description,
        domainMarkets,
        toEventVariant(displayMode, domainMarkets),
        live ?: false
    )
}

fun MarketEventResponseMarketsInner.toDomain(fiatCurrency: FiatCurrency): Market? {
    val marketId = id ?: return null
    val fundingPhase = toResolutionStatus(resolutionStatus)
    val domainOutcomes = outcomes.orEmpty().mapNotNull { it.toDomain() }
    // Unlike volume, a missing or non-numeric minimum order size stays null instead of becoming
    // zero money.
    val minimumLiquidity = orderMinSize?.toBigDecimalOrNull()?.let { Money.fromMajor(fiatCurrency, it) }
    return Market(
        marketId,
        conditionId,
        title,
        question ?: "",
        image,
        domainOutcomes,
        fundingPhase,
        toMoneyOrZero(volume, fiatCurrency),
        minimumLiquidity,
        showInChart ?: false,
        chartColor,
        toMoneylineRole(moneylineRole),
        teamColor
    )
}

/**
 * Requires outcomeId and name; the probability and colour fields pass through as received.
 */
fun MarketEventResponseMarketsInnerOutcomesInner.toDomain(): MarketOutcome? {
    val id = outcomeId ?: return null
    val name = name ?: return null
    return MarketOutcome(
        id,
        name,
        impliedProbability,
        buttonColor,
        buttonColorDark,
        impliedProbabilityColor
    )
}

/**
 * Matching ignores case, so "resolved" gives Resolved, while null or any other text gives Unknown.
 */
fun toResolutionStatus(s: String?): ResolutionStatus = when (s?.uppercase(Locale.ROOT)) {
    "PROPOSED" -> ResolutionStatus.Proposed
    "UNRESOLVED" -> ResolutionStatus.Unresolved
    "RESOLVED" -> ResolutionStatus.Resolved
    else -> ResolutionStatus.Unknown
}

/**
 * Matching ignores case; anything other than home, away or draw, including null, means the market
 * has no moneyline role.
 */
fun toMoneylineRole(s: String?): MoneylineRole? = when (s?.uppercase(Locale.ROOT)) {
    "HOME" -> MoneylineRole.Home
    "AWAY" -> MoneylineRole.Away
    "DRAW" -> MoneylineRole.Draw
    else -> null
}

fun toEventVariant(s: String?, markets: List<Market>): EventVariant {
    // Locale.ROOT keeps upper-casing independent of the device locale. A Turkish locale
    // would otherwise turn the "i" in "single_moneyline" into a dotted capital. An unrecognised
    // display mode falls through to the same count-based fallback as a missing one.
    when (s?.uppercase(Locale.ROOT)) {
        "SINGLE_MONEYLINE" -> return EventVariant.SingleMoneyline
        "MONEYLINE" -> return EventVariant.Moneyline
        "SINGLE_MARKET" -> return EventVariant.Unimarket
        "MULTI_MARKET" -> return EventVariant.Multimarket
    }
    // this is a fallback for events without displayMode indicated by backend
    val nonResolvedMarkets = markets.count { it.resolutionStatus == ResolutionStatus.Unresolved }
    // Only Unresolved markets count, so Proposed and Unknown are ignored. For example, one
    // Unresolved and two Resolved markets give a count of 1 and Unimarket, while zero or two
    // Unresolved markets give Multimarket.
    return if (nonResolvedMarkets == 1) EventVariant.Unimarket else EventVariant.Multimarket
}

// Parses an ISO-8601 UTC date and converts it to local time; null when absent or unparseable.
private fun toLocalDate(s: String?): Date? = s?.fromIso8601ToUtc()?.toLocalTime()

// Non-numeric or missing amounts become zero.
private fun toMoneyOrZero(s: String?, fiatCurrency: FiatCurrency): Money =
    Money.fromMajor(fiatCurrency, s?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
