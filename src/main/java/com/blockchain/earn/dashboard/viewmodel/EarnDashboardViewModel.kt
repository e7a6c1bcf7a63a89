/*
 * Derives explore-screen facts from loaded dashboard content.
 */
package com.blockchain.earn.dashboard.viewmodel

import com.blockchain.earn.savings.common.EarnDashboardContent
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnProductKind

/**
 * Forwards each product's availability flag unchanged, so which filters are offered rests on the
 * content.
 */
internal fun availableExploreFilters(content: EarnDashboardContent): List<EarnExploreFilter> =
    EarnExploreFilter.available(
        flexible = content.flexibleProductAvailable,
        fixed = content.fixedProductAvailable,
        staking = content.stakingProductAvailable,
        active = content.activeProductAvailable,
    )

/**
 * Returns true only when a single position matches both the asset and the product kind. An empty
 * position list gives false.
 */
internal fun hasEarning(content: EarnDashboardContent, assetTicker: String, kind: EarnProductKind): Boolean =
    content.earningPositions.any { it.assetId == assetTicker && it.kind == kind }
