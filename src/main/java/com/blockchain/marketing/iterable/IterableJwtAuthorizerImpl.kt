/*
 * Supplies "Bearer <jwt>" values from IterableJwtStore to blocking callers, or null when the store
 * yields a failure. Both public methods synchronize on this instance, so a forced refresh never
 * interleaves with a cached read.
 */
package com.blockchain.marketing.iterable

import com.blockchain.api.interceptors.IterableJwtAuthorizer
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking

internal class IterableJwtAuthorizerImpl(
    private val jwtStore: IterableJwtStore
) : IterableJwtAuthorizer {

    @Synchronized
    override fun bearerAuthorizationBlocking(): String? =
        bearerFromStoreBlocking(FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale))

    @Synchronized
    override fun invalidateBearerAndGetFreshBlocking(): String? {
        // Marks the cached entry stale, then reads fresh; a failed fetch returns null.
        jwtStore.markAsStale()
        return bearerFromStoreBlocking(FreshnessStrategy.Fresh)
    }

    private fun bearerFromStoreBlocking(freshnessStrategy: FreshnessStrategy): String? =
        runBlocking {
            // Blocks the calling thread until the stream's first outcome arrives.
            val outcome = jwtStore.stream(freshnessStrategy).firstOutcome()
            when (outcome) {
                is Outcome.Success -> "Bearer ${outcome.value.rawJwt}"
                is Outcome.Failure -> null
            }
        }
}
