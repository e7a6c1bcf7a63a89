package com.blockchain.store

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.cachespersistedsqldelight.PersistedJsonSqlDelightStoreBuilder
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * The stores as the app builds them, over the Koin modules the Application starts.
 */
@RunWith(AndroidJUnit4::class)
class StoreTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a cached value is served within its freshness and fetched again after it`() = runBlocking {
        var fetches = 0
        val store = InMemoryCacheStoreBuilder().build(
            storeId = "FreshnessTestStore",
            fetcher = Fetcher.ofOutcome { Outcome.Success(++fetches) },
            mediator = FreshnessMediator(Freshness.ofSeconds(1)),
        )

        assertEquals(1, store.stream().firstOutcome().getOrNull())
        assertEquals(1, store.stream().firstOutcome().getOrNull())
        assertEquals(1, fetches)

        Thread.sleep(1_100)
        assertEquals(2, store.stream().firstOutcome().getOrNull())
        assertEquals(2, fetches)
    }

    @Test
    fun `a keyed store fetches and caches each key on its own`() = runBlocking {
        val fetched = mutableListOf<String>()
        val store = InMemoryCacheStoreBuilder().buildKeyed(
            storeId = "KeyedTestStore",
            fetcher = Fetcher.Keyed.ofOutcome { key: String -> Outcome.Success("value of $key".also { fetched += key }) },
            mediator = FreshnessMediator(Freshness.ofMinutes(5)),
        )

        assertEquals("value of a", store.streamWithKey("a").firstOutcome().getOrNull())
        assertEquals("value of b", store.streamWithKey("b").firstOutcome().getOrNull())
        assertEquals("value of a", store.streamWithKey("a").firstOutcome().getOrNull())
        assertEquals(listOf("a", "b"), fetched)
    }

    @Test
    fun `a persisted value outlives its store instance`() = runBlocking {
        fun store(fetcher: Fetcher<String, Int>) = PersistedJsonSqlDelightStoreBuilder().buildKeyed(
            storeId = "PersistedTestStore",
            fetcher = fetcher,
            keySerializer = String.serializer(),
            valueSerializer = Int.serializer(),
            mediator = FreshnessMediator(Freshness.ofHours(1)),
        )

        val first = store(Fetcher.Keyed.ofOutcome { Outcome.Success(42) })
        assertEquals(42, first.streamWithKey("k").firstOutcome().getOrNull())

        val second = store(Fetcher.Keyed.ofOutcome { error("a fresh cache needs no fetch") })
        assertEquals(42, second.streamWithKey("k").firstOutcome().getOrNull())
    }

    @Test
    fun `a failed fetch gives the error state`() = runBlocking {
        val failure = IllegalStateException("no network")
        val store = InMemoryCacheStoreBuilder().build(
            storeId = "FailingTestStore",
            fetcher = Fetcher.ofOutcome<String> { Outcome.Failure(failure) },
            mediator = FreshnessMediator(Freshness.ofMinutes(5)),
        )

        assertEquals(DataResource.Error(failure), store.stream().first { it !is DataResource.Loading })
    }
}
