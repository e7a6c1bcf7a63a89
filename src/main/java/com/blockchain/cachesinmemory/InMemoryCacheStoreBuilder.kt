package com.blockchain.cachesinmemory

import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.store.Store
import com.blockchain.store.impl.KeyedStoreImpl
import com.blockchain.store.impl.UnitKeyedStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Builds stores whose entries live in memory for the life of the process (or until wiped).
 */
class InMemoryCacheStoreBuilder : KoinComponent {

    fun <T> build(
        storeId: String,
        fetcher: Fetcher<Unit, T>,
        cacheConfiguration: CacheConfiguration = CacheConfiguration(),
        mediator: Mediator<Unit, T>,
    ): Store<T> = UnitKeyedStore(buildKeyed(storeId, fetcher, cacheConfiguration, mediator))

    fun <K, T> buildKeyed(
        storeId: String,
        fetcher: Fetcher<K, T>,
        cacheConfiguration: CacheConfiguration = CacheConfiguration(),
        mediator: Mediator<K, T>,
    ): KeyedStore<K, T> = KeyedStoreImpl(
        fetcher = fetcher,
        persister = InMemoryPersister(get<InMemoryCacheProvider>().cacheFor(storeId)),
        mediator = mediator,
        cacheConfiguration = cacheConfiguration,
        notificationReceiver = get(),
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    )
}
