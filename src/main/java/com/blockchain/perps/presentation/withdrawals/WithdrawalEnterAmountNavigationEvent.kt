package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/**
 * Navigation events sent from the withdrawal enter-amount screen. Each variant carries no state.
 */
sealed interface WithdrawalEnterAmountNavigationEvent : NavigationEvent {
    data object Dismiss : WithdrawalEnterAmountNavigationEvent

    data object TransactionFailure : WithdrawalEnterAmountNavigationEvent
}
