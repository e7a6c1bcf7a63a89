package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface OpenPositionConfirmationNavEvent : NavigationEvent {
    /** The order was placed; the flow returns to the market with this id. */
    data class TransactionCompleted(val marketId: String) : OpenPositionConfirmationNavEvent

    data object TransactionFailed : OpenPositionConfirmationNavEvent
}
