package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/**
 * Navigation events of the update-margin screen; both carry no data.
 */
sealed interface UpdateMarginNavigationEvent : NavigationEvent {
    data object Dismiss : UpdateMarginNavigationEvent

    data object TxFailedToast : UpdateMarginNavigationEvent
}
