/*
 * Serves predictions user eligibility by delegating the Store interface to a store from
 * InMemoryCacheStoreBuilder, filled by userApi.eligibility(). Unlike the perps store, it takes no
 * serializer or scope. It uses the same 12-hour freshness and the same main dashboard
 * pull-to-refresh cache configuration.
 */
package com.blockchain.core.eligibility.cache

import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.api.predictions.generated.model.UserEligibility
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class PredictionsEligibilityStore(
    private val userApi: UserApi,
) : Store<UserEligibility> by InMemoryCacheStoreBuilder().build(
        storeId = "PredictionsEligibilityStore",
        cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
        fetcher = Fetcher.ofOutcome { userApi.eligibility() },
        mediator = FreshnessMediator(Freshness.ofHours(12)),
    )
