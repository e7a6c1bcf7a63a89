package com.blockchain.lending.presentation.loan.balance.list

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface LoansNavigation : NavigationEvent {
    data object ShowEligibilityPrompt : LoansNavigation
    data object LoanAssets : LoansNavigation
    data object PromoteCollateral : LoansNavigation
}
