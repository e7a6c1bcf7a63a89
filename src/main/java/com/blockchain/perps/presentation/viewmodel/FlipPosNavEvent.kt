package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface FlipPosNavEvent : NavigationEvent {
    /** The position was flipped; the sheet closes. */
    data object Dismiss : FlipPosNavEvent

    data class ErrorWhenFlipping(val error: Exception) : FlipPosNavEvent
}
