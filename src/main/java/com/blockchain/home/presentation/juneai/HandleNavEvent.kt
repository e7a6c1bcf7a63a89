/*
 * Handles a navigation event: scroll-to-bottom only sets a flag for whoever observes it, while a
 * new chat starts immediately.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.MutableState

private suspend fun handleNavEvent(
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
