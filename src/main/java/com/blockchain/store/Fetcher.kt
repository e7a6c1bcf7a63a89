package com.blockchain.store

import com.blockchain.outcome.Outcome

/**
 * Gets a store's data for a key from its source.
 */
fun interface Fetcher<K, T> {
    suspend fun fetch(key: K): Outcome<Exception, T>

    companion object {
        fun <T> ofOutcome(mapper: suspend () -> Outcome<Exception, T>): Fetcher<Unit, T> = Fetcher { mapper() }
    }

    object Keyed {
        fun <K, T> ofOutcome(mapper: suspend (K) -> Outcome<Exception, T>): Fetcher<K, T> = Fetcher { key -> mapper(key) }
    }
}
