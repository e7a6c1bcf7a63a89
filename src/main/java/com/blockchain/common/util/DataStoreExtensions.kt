package com.blockchain.common.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The stored value of [key], or [default] while none is stored.
 */
fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>, default: T): Flow<T> =
    data.map { it[key] ?: default }.distinctUntilChanged()
