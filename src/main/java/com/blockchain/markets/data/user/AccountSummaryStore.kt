/*
 * Keeps account summaries in memory, keyed by wallet address and provider, and fetches them from
 * the client when needed. The store's fetcher calls the client and turns any error into an
 * Exception. The mediator then decides, for each read, whether the cached value is reused or
 * fetched again. Stores built for different features get different ids, so their caches stay
 * apart.
 */
package com.blockchain.markets.data.user

import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.domain.user.AccountSummary
import com.blockchain.markets.domain.user.AccountSummaryClient
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.store.CachedData
import com.blockchain.outcome.mapError
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Every KeyedStore call is delegated to the keyed in-memory store built here, so this class adds
 * no behaviour of its own.
 */
class AccountSummaryStore(
    client: AccountSummaryClient,
    feature: MarketFeature
) : KeyedStore<AccountSummaryKey, AccountSummary> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "${feature.name}AccountSummaryStore",
    fetcher = Fetcher.Keyed.ofOutcome {
        /**
         * Error values that are already an Exception pass through unchanged, and any other
         * Throwable is wrapped in a new Exception.
         */
        client.accountSummary(it.walletAddress, it.provider).mapError { e -> e as? Exception ?: Exception(e) }
    },
    cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
    mediator = finalisedFreshnessMediator()
)

/**
 * Finished onboarding states (completed, expired) are refetched once 20 seconds old; any other state,
 * or nothing cached, always refetches.
 */
fun finalisedFreshnessMediator(): Mediator<AccountSummaryKey, AccountSummary> {
    // Kept in the closure and asked only for the finished states; it decides by the 20-second age.
    val freshness = FreshnessMediator<AccountSummaryKey, AccountSummary>(Freshness.ofSeconds(20L))
    return object : Mediator<AccountSummaryKey, AccountSummary> {
        override fun shouldFetch(cachedData: CachedData<AccountSummaryKey, AccountSummary>?): Boolean {
            if (cachedData == null) return true
            // The onboarding state read here is the one cached with the summary, not a new one.
            return if (
                setOf(UserOnboardingState.COMPLETED, UserOnboardingState.EXPIRED).contains(cachedData.data.onBoardingState)
            ) {
                freshness.shouldFetch(cachedData)
            } else {
                true
            }
        }
    }
}
