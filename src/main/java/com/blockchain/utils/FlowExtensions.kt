package com.blockchain.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

fun <T, R : Any> Flow<List<T>>.mapListNotNull(transform: (T) -> R?): Flow<List<R>> =
    map { list -> list.mapNotNull(transform) }

fun <T> Flow<List<T>>.filterList(predicate: (T) -> Boolean): Flow<List<T>> =
    map { list -> list.filter(predicate) }

/** The first value, or [default] when the flow ends empty. */
suspend fun <T> Flow<T>.firstOrElse(default: T): T = firstOrNull() ?: default
