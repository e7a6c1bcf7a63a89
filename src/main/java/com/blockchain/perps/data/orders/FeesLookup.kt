/*
 * Looks up the fees for one market, given a receive address and provider, by building a request
 * from them, reading the first result from the repository's fee store and converting it to domain
 * fees with the same repository.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.PerpsFeesRequestBody
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.FreshnessStrategy.Companion.withKey
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.PerpsProvider

class FeesLookup(
    private val market: Market,
    private val repository: PerpsOrdersRepository
) {

    suspend operator fun invoke(addressProvider: Pair<ReceiveAddress, PerpsProvider>): Outcome<Exception, PerpsFees> {
        val (address, provider) = addressProvider
        // The request carries the provider id, market symbol, a fixed "PERP" value and the address
        // string, and it is also used as the cache key.
        val requestBody = PerpsFeesRequestBody(
            provider.id,
            market.symbol,
            "PERP",
            address.address
        )

        // Only the first emission is returned. A cached value is used unless it is stale, and only
        // a success is converted to domain fees.
        return repository.perpsFeesStore.stream(FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale).withKey(requestBody))
            .firstOutcome().map { repository.toDomain(it, provider) }
    }
}
