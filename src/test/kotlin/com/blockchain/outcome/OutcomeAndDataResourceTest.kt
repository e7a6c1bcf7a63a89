package com.blockchain.outcome

import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.data.onErrorReturn
import com.blockchain.data.updateDataWith
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class OutcomeAndDataResourceTest {
    private val error = IllegalStateException("boom")
    private val ok: Outcome<Exception, Int> = Outcome.Success(2)
    private val failed: Outcome<Exception, Int> = Outcome.Failure(error)

    @Test
    fun `outcome combinators act on success and pass failures through`() {
        assertEquals(Outcome.Success(4), ok.map { it * 2 })
        assertEquals(failed, failed.map { it * 2 })
        assertEquals(failed, ok.flatMap { failed })
        assertEquals(Outcome.Success(0), failed.flatMapLeft { Outcome.Success(0) })
        assertEquals(Outcome.Failure("boom"), failed.mapError { it.message })
        assertEquals(7, failed.getOrElse { 7 })
        assertEquals(2, ok.getOrDefault(7))
        assertEquals("failed", failed.fold(onFailure = { "failed" }, onSuccess = { "ok" }))
        assertEquals(DataResource.Error(error), failed.toDataResource())
        assertEquals(Outcome.Success(listOf(2, 2)), listOf(ok, ok).zipAll { it })
        assertEquals(failed, listOf(ok, failed).zipAll { it })
    }

    @Test
    fun `zipOutcomes fails on the first failure without running the rest`() = runBlocking {
        assertEquals(Outcome.Success(5), zipOutcomes(ok, Outcome.Success(3)) { a, b -> a + b })
        var secondRan = false
        val zipped = zipOutcomes({ failed }, { secondRan = true; ok }) { a, b -> a + b }
        assertEquals(failed, zipped)
        assertFalse(secondRan)
    }

    @Test
    fun `combined resources are an error, then loading, then data`() {
        val data = DataResource.Data(1)
        assertEquals(DataResource.Data(3), combineDataResources(data, DataResource.Data(2)) { a, b -> a + b })
        assertEquals(DataResource.Loading, combineDataResources(data, DataResource.Loading) { a, _: Int -> a })
        assertEquals(DataResource.Error(error), combineDataResources(DataResource.Loading, DataResource.Error(error)) { a: Int, _: Int -> a })
        assertEquals(DataResource.Loading, DataResource.Loading.map { it })
        assertEquals(data, data.updateDataWith(DataResource.Loading))
        assertEquals(DataResource.Error(error), data.updateDataWith(DataResource.Error(error)))
    }

    @Test
    fun `a stream's first outcome skips loading, and errors can become data`() = runBlocking {
        assertEquals(Outcome.Success(1), flowOf(DataResource.Loading, DataResource.Data(1)).firstOutcome())
        assertEquals(Outcome.Failure(error), flowOf(DataResource.Loading, DataResource.Error(error)).firstOutcome())
        val failing = flow<DataResource<Int>> { throw error }
        assertEquals(DataResource.Data(0), failing.onErrorReturn { 0 }.first())
    }
}
