package com.blockchain.predictions.data.user

import com.blockchain.predictions.data.toUsdMoney
import com.blockchain.predictions.domain.user.ClosedPosition
import com.blockchain.predictions.domain.user.OpenOrder
import info.blockchain.balance.Money

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.user.PredictionsPositionsService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Reads prediction user positions for the current EVM wallet address and provider.
 *
 * - [openOrders] reads the open-orders cache ([OpenOrdersStore]).
 * - [closedPositions] reads the closed-positions cache ([ClosedPositionsStore]).
 *
 * Both are fetched fresh on force-refresh, otherwise served from cache and refreshed if stale
 * ([RefreshStrategy.RefreshIfStale]).
 */
class PredictionsPositionsRepository(
    val openOrdersStore: OpenOrdersStore,
    val closedPositionsStore: ClosedPositionsStore,
    val providersService: ProvidersService,
    val evmWalletAddress: EvmWalletAddress,
    val assetCatalogue: AssetCatalogue,
    val coroutineContext: CoroutineContext,
) : PredictionsPositionsService {

    /**
     * Looked up from the asset catalogue on every access rather than stored, so each mapping
     * lambda reads it once per item.
     */
    val usd: FiatCurrency get() = marketsFiat(assetCatalogue)

    /**
     * Only the first value from the store stream becomes the result.
     */
    override suspend fun openOrders(forceRefresh: Boolean): Outcome<Throwable, List<OpenOrder>> =
        withContext(coroutineContext) {
            // A failed address or provider lookup is returned unchanged and no store is read. Each
            // item's position is its index in the list the store returns, starting at 0, so the
            // order comes from the store.
            resolveAddressAndProvider().flatMap { (address, providerId) ->
                openOrdersStore.streamWithKey(PredictionsPositionsKey(address, providerId), freshness(forceRefresh))
                    .firstOutcome()
                    .map { orders -> orders.mapIndexed { i, o -> o.toDomain(position = i, usd) } }
            }
        }

    override suspend fun closedPositions(forceRefresh: Boolean): Outcome<Throwable, List<ClosedPosition>> =
        withContext(coroutineContext) {
            // Uses the same key and freshness rule as openOrders, so both lists cover the same
            // address and provider.
            resolveAddressAndProvider().flatMap { (address, providerId) ->
                closedPositionsStore.streamWithKey(PredictionsPositionsKey(address, providerId), freshness(forceRefresh))
                    .firstOutcome()
                    .map { positions -> positions.mapIndexed { i, o -> o.toDomain(position = i, usd) } }
            }
        }

    // Only a forced refresh skips the cache; otherwise cached data is used and refreshed when stale.
    fun freshness(forceRefresh: Boolean): FreshnessStrategy =
        if (forceRefresh) FreshnessStrategy.Fresh else FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)

    // Pairs the wallet address with the provider id used as the store key.
    suspend fun resolveAddressAndProvider() =
        evmWalletAddress.walletAddress().zipOutcomes(providersService.provider()) { address, provider ->
            address.address to provider.id
        }
}

/**
 * The index is used only to build a fallback id when the server sends none.
 */
fun com.blockchain.api.predictions.generated.model.OpenOrder.toDomain(position: Int, userFiatCurrency: FiatCurrency): OpenOrder {
    val size = originalSize?.toBigDecimalOrNull()
    val price = price?.toBigDecimalOrNull()
    // Example: market "m1", outcome "o2" and index 3 give "order-m1-o2-3". A missing
    // market or outcome leaves an empty segment, as in "order--o2-3".
    val id = id ?: "order-${market ?: ""}-${outcomeId ?: ""}-$position"
    return OpenOrder(
        id,
        market,
        outcome,
        side,
        size,
        price,
        icon,
        marketTitle,
        eventTitle,
        // Total value is size times price in the user's fiat currency. For example, size 10 and
        // price 0.25 give 2.5. It is null if either value is missing or unparseable.
        if (size == null || price == null) null else Money.fromMajor(userFiatCurrency, size.multiply(price))
    )
}

/**
 * The id is conditionId, "-" and the index, e.g. "c1-0", so rows sharing a conditionId stay
 * distinct. A missing conditionId yields ids like "-0".
 */
fun com.blockchain.api.predictions.generated.model.ClosedPosition.toDomain(position: Int, userFiatCurrency: FiatCurrency): ClosedPosition =
    ClosedPosition(
        "${conditionId ?: ""}-$position",
        conditionId ?: "",
        title,
        outcomeName,
        // Size and average price are null when absent or unparseable.
        propertySize?.toBigDecimalOrNull(),
        avgPrice?.toBigDecimalOrNull(),
        value.toUsdMoney(userFiatCurrency),
        realizedPnl.toUsdMoney(userFiatCurrency),
        percentPnl,
        icon
    )
