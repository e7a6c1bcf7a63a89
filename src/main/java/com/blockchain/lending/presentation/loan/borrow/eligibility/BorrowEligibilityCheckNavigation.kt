package com.blockchain.lending.presentation.loan.borrow.eligibility

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/**
 * Each navigation event is a stateless singleton.
 */
sealed interface BorrowEligibilityCheckNavigation : NavigationEvent {
    data object ProceedToEnterAmount : BorrowEligibilityCheckNavigation

    data object ShowEligibilityPrompt : BorrowEligibilityCheckNavigation
}
