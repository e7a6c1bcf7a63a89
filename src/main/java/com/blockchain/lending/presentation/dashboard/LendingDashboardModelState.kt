/*
 * Holds the lending dashboard's state, one DataResource per section, and derives from two of those
 * fields whether the dashboard is empty.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.lending.LendingCapacity
import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanActivity
import com.blockchain.lending.LtvConfiguration
import com.blockchain.lending.LtvHealth
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/**
 * Every field starts as DataResource.Loading and is replaced on its own as its data arrives;
 * hasCollaterals is private and is read here only by isEmptyState.
 */
data class LendingDashboardModelState(
    val fiatCurrency: DataResource<FiatCurrency> = DataResource.Loading,
    val ltvConfig: DataResource<LtvConfiguration> = DataResource.Loading,
    val lendingConfig: DataResource<LendingConfig> = DataResource.Loading,
    val borrowLimits: DataResource<LendingLimits> = DataResource.Loading,
    val capacity: DataResource<LendingCapacity> = DataResource.Loading,
    private val hasCollaterals: DataResource<Boolean> = DataResource.Loading,
    val collateralValue: DataResource<Money> = DataResource.Loading,
    val loans: DataResource<List<Loan>> = DataResource.Loading,
    val loanValue: DataResource<Money> = DataResource.Loading,
    val ltvHealth: DataResource<LtvHealth?> = DataResource.Loading,
    val activity: DataResource<List<LoanActivity>> = DataResource.Loading,
) : ModelState {
    /**
     * Combines hasCollaterals with activity, passing Loading through and mapping an activity Error
     * to an empty list so that the error does not become the result. For example, no collateral
     * with an activity Error gives Data(true), while having collateral gives Data(false) whatever
     * the activity.
     */
    val isEmptyState: DataResource<Boolean>
        get() = combineDataResources(
            hasCollaterals, when (activity) {
                is DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Data(
                    emptyList()
                )
                is DataResource.Data -> activity
            }
        ) { hasCollateral, activities ->
            !hasCollateral && activities.isEmpty()
        }
}
