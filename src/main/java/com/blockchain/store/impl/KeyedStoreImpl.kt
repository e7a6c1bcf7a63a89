package com.blockchain.store.impl

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.KeyedFreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.outcome.Outcome
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.CachedData
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.store.Persister
import com.blockchain.store.Store
import com.blockchain.utils.CurrentTimeProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The store of both builders: entries live in [persister], a cached read within the [mediator]'s
 * freshness is served from it, any other read goes to the [fetcher] and its result is stored. The
 * configured events clear the cache.
 */
internal class KeyedStoreImpl<K, T>(
    private val fetcher: Fetcher<K, T>,
    private val persister: Persister<K, T>,
    private val mediator: Mediator<K, T>,
    cacheConfiguration: CacheConfiguration,
    notificationReceiver: NotificationReceiver,
    private val scope: CoroutineScope,
) : KeyedStore<K, T> {

    private val updatedKeys = MutableSharedFlow<K>(extraBufferCapacity = 64)

    init {
        if (cacheConfiguration.flushEvents.isNotEmpty()) {
            scope.launch {
                notificationReceiver.events
                    .filter { it in cacheConfiguration.flushEvents }
                    .collect { persister.clear() }
            }
        }
    }

    override fun stream(freshnessStrategy: KeyedFreshnessStrategy<K>): Flow<DataResource<T>> = channelFlow {
        val key = freshnessStrategy.request
        // Later fetches of this key, by any reader, reach this stream too.
        launch(start = CoroutineStart.UNDISPATCHED) {
            updatedKeys.filter { it == key }.collect {
                persister.read(key)?.let { send(DataResource.Data(it.data)) }
            }
        }
        val cached = persister.read(key)
        if (cached != null && !shouldFetch(cached, freshnessStrategy)) {
            send(DataResource.Data(cached.data))
        } else {
            send(DataResource.Loading)
            send(fetch(key))
        }
    }.distinctUntilChanged()

    private fun shouldFetch(cached: CachedData<K, T>, freshnessStrategy: KeyedFreshnessStrategy<K>): Boolean =
        when (freshnessStrategy) {
            is KeyedFreshnessStrategy.Fresh -> true
            is KeyedFreshnessStrategy.Cached -> when (val refresh = freshnessStrategy.refreshStrategy) {
                is RefreshStrategy.RefreshIfOlderThan ->
                    CurrentTimeProvider.currentTimeMillis() - cached.lastFetched > refresh.unit.toMillis(refresh.amount)
                else -> mediator.shouldFetch(cached)
            }
        }

    private suspend fun fetch(key: K): DataResource<T> {
        val outcome = try {
            fetcher.fetch(key)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
        return when (outcome) {
            is Outcome.Success -> {
                persister.write(CachedData(key, outcome.value, CurrentTimeProvider.currentTimeMillis()))
                updatedKeys.emit(key)
                DataResource.Data(outcome.value)
            }
            is Outcome.Failure -> DataResource.Error(outcome.failure)
        }
    }

    override fun markAsStale(key: K) = persister.markAsStale(key)

    override fun markStoreAsStale() = persister.markStoreAsStale()

    override fun warm(key: K) {
        scope.launch {
            streamWithKey(key).first { it !is DataResource.Loading }
        }
    }
}

/**
 * A store of one value: the keyed store's entry under Unit.
 */
internal class UnitKeyedStore<T>(private val keyedStore: KeyedStore<Unit, T>) : Store<T> {
    override fun stream(freshnessStrategy: FreshnessStrategy) = keyedStore.streamWithKey(Unit, freshnessStrategy)

    override fun markAsStale() = keyedStore.markAsStale(Unit)

    override fun warm() = keyedStore.warm(Unit)
}
