package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface AutoClosePositionNavEvent : NavigationEvent {

    /**
     * Stateless singleton; it is a different class from UpdateMarginNavigationEvent.Dismiss and
     * never equals it.
     */
    data object Dismiss : AutoClosePositionNavEvent
}
