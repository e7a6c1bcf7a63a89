/*
 * Passes results between navigation destinations through back-stack SavedStateHandles: setResult
 * writes into the previous entry, which later reads or removes that key from its own current
 * entry.
 */
package com.blockchain.chrome

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

fun <T> NavHostController.setResult(key: String, value: T): Boolean {
    previousBackStackEntry?.savedStateHandle?.let {
        it[key] = value
        return true
    }
    // False means nothing was stored, because there was no previous entry or it had no handle.
    return false
}

/**
 * With no current entry, this returns a detached flow that only ever holds initialValue.
 */
fun <T> NavController.getResultFlow(key: String, initialValue: T): StateFlow<T> =
    currentBackStackEntry
        ?.savedStateHandle
        ?.getStateFlow(key, initialValue)
        ?: MutableStateFlow(initialValue)

fun <T> NavController.clearResult(key: String): T? =
    currentBackStackEntry?.savedStateHandle?.remove(key)
