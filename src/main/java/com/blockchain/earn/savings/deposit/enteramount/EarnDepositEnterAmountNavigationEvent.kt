package com.blockchain.earn.savings.deposit.enteramount

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface EarnDepositEnterAmountNavigationEvent : NavigationEvent {
    data object OpenCheckout : EarnDepositEnterAmountNavigationEvent
}
