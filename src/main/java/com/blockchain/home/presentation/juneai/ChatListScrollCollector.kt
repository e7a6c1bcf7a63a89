/*
 * Tracks whether the chat list is being scrolled and stores that flag in the shared state that
 * rows check before auto-scrolling.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.TextToolbar
import kotlinx.coroutines.flow.FlowCollector

private class ChatListScrollCollector(
    private val textToolbar: TextToolbar,
    private val isActiveScrolling: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The toolbar is hidden only when scrolling starts, not when it stops.
        if (value) textToolbar.hide()
        isActiveScrolling.value = value
    }
}
