/*
 * Models the two legacy dashboard pages, discover and earning, each carrying its own asset list.
 */
package com.blockchain.earn.dashboard.viewmodel

import info.blockchain.balance.Money
import info.blockchain.balance.total

sealed class EarnDashboardPageLegacy {
    data class Discover(val assets: List<EarningAsset>) : EarnDashboardPageLegacy()

    data class Earning(val assets: List<EarningAsset>) : EarnDashboardPageLegacy() {
        /**
         * Assets with no fiat balance are skipped rather than counted as zero.
         */
        fun totalFiatBalance(): Money =
            assets.mapNotNull { it.balanceFiat }.total()
    }
}
