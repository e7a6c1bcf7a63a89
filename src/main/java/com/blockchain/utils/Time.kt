package com.blockchain.utils

/** The clock, in one place so that tests can read the same time the code does. */
object CurrentTimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}

/** A lazy value for one thread only, without the cost of locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
