/*
 * Defines the navigation events the loan detail screen can emit, which handleLoanDetailNavigation
 * maps to destinations.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanAsset

sealed interface LoanDetailNavigation : NavigationEvent {
    data class Borrow(val asset: LoanAsset) : LoanDetailNavigation

    data object PromoteCollateral : LoanDetailNavigation

    /**
     * Carries the loan that the repay flow starts with.
     */
    data class Repay(val loan: Loan) : LoanDetailNavigation

    data object ShowEligibilityPrompt : LoanDetailNavigation
}
