package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

/**
 * Casts rather than branches, so any event other than EmptyNavEvent throws ClassCastException
 * instead of being silently ignored.
 */
private suspend fun handleJuneChatHistoryNavigation(
    navigationEvent: NavigationEvent,
) {
    // this screen only emits EmptyNavEvent, there is nothing to navigate to
    navigationEvent as EmptyNavEvent
}
