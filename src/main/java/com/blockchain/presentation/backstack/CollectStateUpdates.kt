package com.blockchain.presentation.backstack

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavBackStackEntry
import kotlinx.serialization.json.Json

/**
 * Hands [onStateCollected] each value a later screen leaves under [key] in [backStackEntry]'s saved
 * state (as a result going back), once: the value is removed when taken. Values that fail
 * [predicate] are left alone.
 */
@Composable
fun <T : Any> CollectStateUpdates(
    backStackEntry: NavBackStackEntry,
    key: String,
    predicate: (T) -> Boolean = { true },
    onStateCollected: (T) -> Unit,
) {
    val currentPredicate by rememberUpdatedState(predicate)
    val currentOnStateCollected by rememberUpdatedState(onStateCollected)
    LaunchedEffect(backStackEntry, key) {
        val handle = backStackEntry.savedStateHandle
        handle.getStateFlow<T?>(key, null).collect { value ->
            if (value != null && currentPredicate(value)) {
                handle.remove<T>(key)
                currentOnStateCollected(value)
            }
        }
    }
}

/** The same, as called on the entry that receives the result. */
@Composable
@JvmName("collectStateUpdatesOnEntry")
fun <T : Any> NavBackStackEntry.CollectStateUpdates(
    key: String,
    predicate: (T) -> Boolean = { true },
    onStateCollected: (T) -> Unit,
) = CollectStateUpdates(backStackEntry = this, key = key, predicate = predicate, onStateCollected = onStateCollected)

/** A result left as a JSON string under [key], decoded to [T] before it is handed on. */
@Composable
inline fun <reified T : Any> NavBackStackEntry.CollectJsonStateUpdates(
    key: String,
    crossinline onStateCollected: (T) -> Unit,
) = CollectStateUpdates<String>(backStackEntry = this, key = key) { json ->
    onStateCollected(Json.decodeFromString<T>(json))
}
