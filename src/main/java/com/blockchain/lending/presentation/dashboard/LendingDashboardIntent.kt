package com.blockchain.lending.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Dashboard intents carry no data, so each is a stateless singleton and equality is by type alone.
 */
sealed interface LendingDashboardIntent : Intent<LendingDashboardModelState> {
    data object AddCollateral : LendingDashboardIntent
    data object Borrow : LendingDashboardIntent
    data object CollateralSelected : LendingDashboardIntent
    data object LoadData : LendingDashboardIntent
    data object LoanSelected : LendingDashboardIntent
    data object Repay : LendingDashboardIntent
}
