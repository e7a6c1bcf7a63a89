package com.blockchain.lending.presentation.dashboard

import com.blockchain.data.DataResource
import info.blockchain.balance.Currency

sealed interface LendingDashboardUi {
    data class Empty(val currency: Currency) : LendingDashboardUi

    /**
     * Each section is its own DataResource, so one section's state is independent of the others.
     */
    data class WithData(
        val balance: DataResource,
        val actions: DataResource,
        val borrowingPower: DataResource,
        val ltv: DataResource,
        val collateralValue: DataResource,
        val loanValue: DataResource,
        val keyInfo: DataResource,
        val activity: DataResource
    ) : LendingDashboardUi
}
