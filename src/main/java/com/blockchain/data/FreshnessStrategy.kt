package com.blockchain.data

import java.util.concurrent.TimeUnit

/** How a store answers a request: from a new fetch, or from its cache refreshed per [RefreshStrategy]. */
sealed class FreshnessStrategy {
    object Fresh : FreshnessStrategy()
    data class Cached(val refreshStrategy: RefreshStrategy = RefreshStrategy.RefreshIfStale) : FreshnessStrategy()

    companion object {
        fun <K> withKey(strategy: FreshnessStrategy, key: K): KeyedFreshnessStrategy<K> = strategy.withKey(key)

        @JvmName("keyed")
        fun <K> FreshnessStrategy.withKey(key: K): KeyedFreshnessStrategy<K> = when (this) {
            Fresh -> KeyedFreshnessStrategy.Fresh(key)
            is Cached -> KeyedFreshnessStrategy.Cached(key, refreshStrategy)
        }
    }
}

/** A [FreshnessStrategy] for one key of a keyed store. */
sealed class KeyedFreshnessStrategy<out K> {
    abstract val request: K

    data class Fresh<out K>(override val request: K) : KeyedFreshnessStrategy<K>()
    data class Cached<out K>(
        override val request: K,
        val refreshStrategy: RefreshStrategy = RefreshStrategy.RefreshIfStale,
    ) : KeyedFreshnessStrategy<K>()
}

/** When cached data is fetched again. */
sealed class RefreshStrategy {
    /** When the store's own rules call the data stale. */
    object RefreshIfStale : RefreshStrategy()

    /** When the data is older than [amount] [unit]s. */
    data class RefreshIfOlderThan(val amount: Long, val unit: TimeUnit) : RefreshStrategy()
}
