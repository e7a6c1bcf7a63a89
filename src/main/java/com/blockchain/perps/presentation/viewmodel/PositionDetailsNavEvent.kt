/*
 * Navigation events from the position details screen: close it, or edit its exit orders.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed class PositionDetailsNavEvent : NavigationEvent {
    data object Dismiss : PositionDetailsNavEvent()
    data object EditExitOrders : PositionDetailsNavEvent()
}
