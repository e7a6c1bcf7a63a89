package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface EarnDepositCheckoutNavigationEvent : NavigationEvent {
    /** Go on to the deposit's status. */
    data object OpenStatus : EarnDepositCheckoutNavigationEvent
}
