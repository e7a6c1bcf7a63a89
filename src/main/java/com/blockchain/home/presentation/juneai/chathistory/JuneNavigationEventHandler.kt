package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

/**
 * Any event other than EmptyNavEvent makes this cast throw ClassCastException.
 */
private suspend fun handleNavigationEvent(event: NavigationEvent) {
    // The screen only emits EmptyNavEvent, so there is nothing to navigate to
    event as EmptyNavEvent
}
