/*
 * Handles a navigation event: ScrollToBottom sets the shared scrollToBottom flag to true, and
 * NewChat calls startNewChat directly.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.MutableState

internal suspend fun handleJuneNavEvent(
    event: JuneNavEvent,
    scrollToBottom: MutableState<Boolean>,
    startNewChat: () -> Unit,
) {
    when (event) {
        JuneNavEvent.ScrollToBottom -> {
            scrollToBottom.value = true
        }

        JuneNavEvent.NewChat -> startNewChat()
    }
}
