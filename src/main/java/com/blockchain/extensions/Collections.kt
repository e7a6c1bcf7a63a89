package com.blockchain.extensions

/** The entries whose value is not null. */
@Suppress("UNCHECKED_CAST")
fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>

/** The elements that do not match [predicate]. */
fun <T> Iterable<T>.minus(predicate: (T) -> Boolean): List<T> = filterNot(predicate)
