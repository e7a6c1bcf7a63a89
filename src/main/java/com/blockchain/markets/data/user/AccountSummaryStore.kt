package com.blockchain.markets.data.user

import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.domain.user.AccountSummaryClient
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore

/**
 * The identifier carries the feature name, so each MarketFeature keeps its own cache. Entries are
 * set to refresh on the main dashboard pull-to-refresh event.
 */
class AccountSummaryStore(
    client: AccountSummaryClient,
    feature: MarketFeature
) : KeyedStore<AccountSummaryKey> by InMemoryCacheStoreBuilder().buildKeyed(
    identifier = "${feature.name}AccountSummaryStore",
    configuration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
    fetch = Fetcher.Keyed.ofOutcome {
        client.accountSummary(it.walletAddress, it.provider)
    },
    mediator = finalisedFreshnessMediator()
)
