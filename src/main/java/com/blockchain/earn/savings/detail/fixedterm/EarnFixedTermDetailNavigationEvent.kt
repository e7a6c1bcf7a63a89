package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface EarnFixedTermDetailNavigationEvent : NavigationEvent {
    /**
     * This event carries the resulting flag, so AutoRenewUpdated(true) never equals
     * AutoRenewUpdated(false).
     */
    data class AutoRenewUpdated(val enabled: Boolean) : EarnFixedTermDetailNavigationEvent

    /** Unlike AutoRenewUpdated, this event carries no flag. */
    data object AutoRenewFailed : EarnFixedTermDetailNavigationEvent
}
