/*
 * Lists the places the lending dashboard can send the user, each as a NavigationEvent, so handlers
 * can match on every case of the sealed interface.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.lending.Loan

sealed interface LendingDashboardNavigation : NavigationEvent {
    data object LoanAssets : LendingDashboardNavigation
    data object Collaterals : LendingDashboardNavigation
    /**
     * Only LoanDetail and RepayEnterAmount carry a Loan; every other destination is a data object
     * with no payload.
     */
    data class LoanDetail(val loan: Loan) : LendingDashboardNavigation
    data class RepayEnterAmount(val loan: Loan) : LendingDashboardNavigation
    data object SelectCollateral : LendingDashboardNavigation
    data object ShowEligibilityPrompt : LendingDashboardNavigation
    data object PromoteCollateral : LendingDashboardNavigation
    data object Loans : LendingDashboardNavigation
}
