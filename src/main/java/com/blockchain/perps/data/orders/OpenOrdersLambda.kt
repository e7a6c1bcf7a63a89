/*
 * Loads the current open orders for one market, given the user's address and provider, and returns
 * them as domain orders. It reads the open-orders store with a cached strategy that refreshes when
 * stale. It takes the first outcome the stream emits and, on success, passes the DTO list to
 * OpenOrdersInnerLambda.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.OpenOrdersRequest
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.PerpsProvider
import com.blockchain.perps.domain.user.OpenOrder
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope

internal class OpenOrdersLambda(
    private val market: Market,
    private val repository: PerpsOrdersRepository,
    private val scope: CoroutineScope,
) : suspend (Pair<ReceiveAddress, PerpsProvider>) -> Outcome<Exception, List<OpenOrder>> {
    override suspend fun invoke(p: Pair<ReceiveAddress, PerpsProvider>): Outcome<Exception, List<OpenOrder>> {
        val address = p.first
        val provider = p.second

        // The request object is the cache key, so each combination of provider id, market symbol
        // and user address is cached and refreshed separately.
        return repository.openOrdersStore.stream(
            FreshnessStrategy.withKey(
                FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
                OpenOrdersRequest(
                    clientId = provider.id,
                    symbol = market.symbol,
                    userAddress = address.address,
                ),
            ),
        ).firstOutcome().map(OpenOrdersInnerLambda(scope, provider, market, repository))
    }
}
