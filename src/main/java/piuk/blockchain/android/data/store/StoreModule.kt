package piuk.blockchain.android.data.store

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.blockchain.cachesinmemory.InMemoryCacheProvider
import com.blockchain.cachesinmemory.InMemoryCacheWiper
import com.blockchain.cachespersistedsqldelight.PersistedJsonSqlDelightCacheWiper
import com.blockchain.storepersisterspersistedjsonsqldelight.PersistedJsonSqlDelightCacheWiperImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import piuk.blockchain.android.Database
import com.blockchain.storepersisterspersistedjsonsqldelight.Database as StorePersisterDatabase

/**
 * The databases and what the stores share: the in-memory caches, the persisted stores' table and
 * the wipers of both.
 */
val storeModule = module {
    single { Database(AndroidSqliteDriver(Database.Schema, androidContext(), "blockchain.db")) }

    single { get<Database>().viewstateQueries }

    single { get<Database>().chatMessageQueries }

    single {
        @Suppress("UNCHECKED_CAST")
        val schema = StorePersisterDatabase.COMPANION.schema as SqlSchema<QueryResult.Value<Unit>>
        StorePersisterDatabase.COMPANION.invoke(AndroidSqliteDriver(schema, androidContext(), "store_persister.db"))
            .storePersisterDataQueries
    }

    single { InMemoryCacheProvider() }

    single { InMemoryCacheWiper(get()) }

    single<PersistedJsonSqlDelightCacheWiper> { PersistedJsonSqlDelightCacheWiperImpl(get()) }
}
