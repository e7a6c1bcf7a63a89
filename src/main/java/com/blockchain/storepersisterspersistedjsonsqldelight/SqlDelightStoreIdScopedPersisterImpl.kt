package com.blockchain.storepersisterspersistedjsonsqldelight

import com.blockchain.cachespersistedsqldelight.SqlDelightStoreIdScopedPersister
import com.blockchain.store.CachedData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import store.StorePersisterDataQueries

/**
 * Keeps one store's entries in the storePersisterData table, under its store id, with key and data
 * as JSON. A row that no longer decodes counts as not cached.
 */
@Suppress("UNCHECKED_CAST")
class SqlDelightStoreIdScopedPersisterImpl<K, T>(
    private val storeId: String,
    private val storePersisterDataQueries: StorePersisterDataQueries,
    private val keySerializer: KSerializer<K>,
    private val valueSerializer: KSerializer<T>,
) : SqlDelightStoreIdScopedPersister {

    private val json = Json { ignoreUnknownKeys = true }

    private fun encodeKey(key: Any?) = json.encodeToString(keySerializer, key as K)

    override fun read(key: Any?): CachedData<Any?, Any?>? {
        val row = storePersisterDataQueries.selectByKey(storeId, encodeKey(key)).executeAsOneOrNull() ?: return null
        val data = try {
            json.decodeFromString(valueSerializer, row.data)
        } catch (e: SerializationException) {
            return null
        }
        return CachedData(key, data, row.lastFetched)
    }

    override fun write(cachedData: CachedData<Any?, Any?>) {
        storePersisterDataQueries.insertOrReplace(
            storeId,
            encodeKey(cachedData.key),
            json.encodeToString(valueSerializer, cachedData.data as T),
            cachedData.lastFetched,
        )
    }

    override fun markAsStale(key: Any?) = storePersisterDataQueries.markAsStale(storeId, encodeKey(key))

    override fun markStoreAsStale() = storePersisterDataQueries.markStoreAsStale(storeId)

    override fun clear() = storePersisterDataQueries.deleteByStoreId(storeId)
}
