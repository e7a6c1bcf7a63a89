/*
 * Adapts a keyed, persisted JSON cache to the unkeyed Store<Eligibility> interface by using Unit
 * as the only key. Fetches go through a MulticasterFetcher, and freshness comes from the given
 * mediator wrapped with a remote-config staleness check. stream, markAsStale and warm all act on
 * that single backing entry.
 */
package com.blockchain.core.eligibility.cache

import com.blockchain.api.perps.data.Eligibility
import com.blockchain.cachespersistedsqldelight.PersistedJsonSqlDelightStoreBuilder
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.KeyedFreshnessStrategy
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Mediator
import com.blockchain.store.Store
import com.blockchain.store.remoteConfigured
import com.blockchain.store.impl.MulticasterFetcher
import com.blockchain.store.impl.RemoteConfigCacheStalnessService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import org.koin.core.component.get

internal class PerpsEligibilityKeyedStore(
    buildCacheStore: PersistedJsonSqlDelightStoreBuilder,
    storeId: String,
    fetcher: Fetcher<Unit, Eligibility>,
    private val scope: CoroutineScope,
    ttlConfiguration: CacheConfiguration,
    dataSerializer: KSerializer<Eligibility>,
    freshnessMediator: Mediator<Unit, Eligibility>,
) : Store<Eligibility> {

    /**
     * Built once at construction. Because Unit.serializer() encodes the key and Unit has one
     * value, each storeId holds exactly one cached Eligibility.
     */
    private val backingStore = buildCacheStore.buildKeyed(
        storeId = storeId,
        fetcher = MulticasterFetcher(
            fetcher,
            scope,
        ),
        defaultConfiguration = ttlConfiguration,
        keySerializer = Unit.serializer(),
        valueSerializer = dataSerializer,
        freshnessMediator = freshnessMediator.remoteConfigured(
            remoteConfigService = buildCacheStore.get<RemoteConfigCacheStalnessService>(),
            scope = scope,
            rcKey = storeId,
        ),
        scope = scope,
    )

    override fun stream(
        freshnessStrategy: FreshnessStrategy,
    ): Flow<DataResource<Eligibility>> {
        return backingStore
            .stream(
                when (freshnessStrategy) {
                    FreshnessStrategy.Fresh ->
                        KeyedFreshnessStrategy.Fresh(request = Unit)

                    is FreshnessStrategy.Cached ->
                        KeyedFreshnessStrategy.Cached(
                            request = Unit,
                            refreshStrategy = freshnessStrategy.refreshStrategy,
                        )
                },
            )
    }

    override fun markAsStale() {
        // Unit is the only key, so this marks the whole cached value stale.
        backingStore.markAsStale(key = Unit)
    }

    override fun warm() {
        // Returns at once. The launched Fresh collection forces a fetch into the backing store,
        // and the emitted values are discarded.
        scope.launch {
            stream(
                FreshnessStrategy.Fresh,
            ).collect()
        }
    }
}
