/*
 * Holds the whole earn dashboard screen state. This covers balance text, current positions,
 * explore filter, search and assets, plus one flag per data source that failed to load. Whether
 * the earning section and its see-all link appear is left to shared rules. Those rules get the
 * position count, whether past positions exist and whether past data is unavailable.
 */
package com.blockchain.earn.dashboard.viewmodel

import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnPosition

data class EarnDashboardUi(
    val totalBalanceSymbol: String,
    val totalBalanceAmount: String,
    val totalEarningPositionCount: Int,
    val earningPositions: List<EarnPosition>,
    private val pastPositions: List<EarnPosition> = emptyList(),
    val exploreFilter: EarnExploreFilter,
    val availableExploreFilters: List<EarnExploreFilter>,
    val exploreSearchExpanded: Boolean,
    val exploreQuery: String,
    val exploreAssets: List<EarningAsset>,
    val productChooser: ExploreProductChooser? = null,
    val flexibleDataUnavailable: Boolean = false,
    val stakingDataUnavailable: Boolean = false,
    val activeDataUnavailable: Boolean = false,
    val fixedDataUnavailable: Boolean = false,
    val fixedConfigurationUnavailable: Boolean = false,
    val flexibleDepositAssetsUnavailable: Boolean = false,
    val pastDataUnavailable: Boolean = false,
) {
    val showEarningSection: Boolean
        get() = shouldShowEarningSection(
            totalEarningPositionCount = totalEarningPositionCount,
            hasPastPositions = pastPositions.isNotEmpty(),
            pastDataUnavailable = pastDataUnavailable,
        )

    /**
     * The caller passes how many positions it actually renders, and the rule weighs that against
     * the total count.
     */
    fun showEarningSeeAll(displayedCount: Int) =
        shouldShowEarningSeeAll(
            totalEarningPositionCount = totalEarningPositionCount,
            displayedCount = displayedCount,
            hasPastPositions = pastPositions.isNotEmpty(),
            pastDataUnavailable = pastDataUnavailable,
        )
}
