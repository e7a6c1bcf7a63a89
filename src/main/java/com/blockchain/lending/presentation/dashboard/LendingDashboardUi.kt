/*
 * Describes what the lending dashboard shows: either Empty, holding only a currency, or WithData.
 * In WithData, each section sits in its own DataResource, so each section's state is kept apart
 * from the others.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.data.DataResource
import com.blockchain.lending.BorrowingPowerCapacity
import com.blockchain.lending.presentation.common.LendingHistory
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed interface LendingDashboardUi {
    data class Empty(val currency: Currency) : LendingDashboardUi

    /**
     * Collateral and loan value hold raw Money rather than a UI model, and activity wraps the
     * whole history list in one DataResource.
     */
    data class WithData(
        val loanBalance: DataResource<LoanBalanceUi>,
        val actions: DataResource<LoanDashboardActionsUi>,
        val borrowingPower: DataResource<BorrowingPowerCapacity>,
        val ltv: DataResource<LtvUi>,
        val collateralValue: DataResource<Money>,
        val loanValue: DataResource<Money>,
        val keyInfo: DataResource<LendingKeyInfoData>,
        val activity: DataResource<List<LendingHistory>>
    ) : LendingDashboardUi
}
