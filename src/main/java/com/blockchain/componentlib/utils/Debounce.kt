package com.blockchain.componentlib.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/** [value] once it has stayed the same for [delayMillis]; the first value is returned at once. */
@Composable
fun <T> rememberDebounced(value: T, delayMillis: Long): T {
    var debounced by remember { mutableStateOf(value) }
    LaunchedEffect(value) {
        delay(delayMillis)
        debounced = value
    }
    return debounced
}
