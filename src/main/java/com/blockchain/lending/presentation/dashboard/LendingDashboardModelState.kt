package com.blockchain.lending.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.FiatValue

/**
 * Every field starts as Loading. hasCollaterals is private and is read only through isEmptyState.
 */
data class LendingDashboardModelState(
    val fiatCurrency: DataResource<FiatCurrency> = DataResource.Loading,
    val ltvConfig: DataResource<LtvThresholds> = DataResource.Loading,
    val lendingConfig: DataResource<LendingConfig> = DataResource.Loading,
    val borrowLimits: DataResource<BorrowingLimits> = DataResource.Loading,
    val capacity: DataResource<BorrowingCapacity> = DataResource.Loading,
    private val hasCollaterals: DataResource<Boolean> = DataResource.Loading,
    val collateralValue: DataResource<FiatValue> = DataResource.Loading,
    val loans: DataResource<List<LoanType>> = DataResource.Loading,
    val loanValue: DataResource<FiatValue> = DataResource.Loading,
    val ltvHealth: DataResource<LTVHealth?> = DataResource.Loading,
    val activity: DataResource<List<LoanTransaction>> = DataResource.Loading,
) : ModelState {
    /**
     * Empty means no collateral and no activity. A failed activity load is treated as an empty
     * list, so the result then depends only on hasCollaterals.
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
