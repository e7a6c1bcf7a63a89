/*
 * Calls the refresh callback, then holds the refreshing flag at true for a fixed two seconds
 * before clearing it.
 */
package com.blockchain.settings.dashboard.composable

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun refreshAndDelay(
    refresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    refresh()
    isRefreshing.value = true
    // This wait is fixed and is not tied to when the refresh work finishes.
    delay(2000L)
    isRefreshing.value = false
}
