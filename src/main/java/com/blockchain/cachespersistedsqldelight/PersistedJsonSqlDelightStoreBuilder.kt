package com.blockchain.cachespersistedsqldelight

import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.store.Persister
import com.blockchain.store.impl.KeyedStoreImpl
import com.blockchain.storepersisterspersistedjsonsqldelight.SqlDelightStoreIdScopedPersisterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.KSerializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Builds stores whose entries are kept as JSON in the store persister's database, so they outlive
 * the process.
 */
class PersistedJsonSqlDelightStoreBuilder : KoinComponent {

    @Suppress("UNCHECKED_CAST")
    fun <K, T> buildKeyed(
        storeId: String,
        fetcher: Fetcher<K, T>,
        cacheConfiguration: CacheConfiguration = CacheConfiguration(),
        keySerializer: KSerializer<K>,
        valueSerializer: KSerializer<T>,
        mediator: Mediator<K, T>,
        scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    ): KeyedStore<K, T> = KeyedStoreImpl(
        fetcher = fetcher,
        persister = SqlDelightStoreIdScopedPersisterImpl(storeId, get(), keySerializer, valueSerializer)
            as Persister<K, T>,
        mediator = mediator,
        cacheConfiguration = cacheConfiguration,
        notificationReceiver = get(),
        scope = scope,
    )
}
