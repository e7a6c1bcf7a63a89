/*
 * Describes the two dashboard pages: the user's own stocks together with their balance, and the
 * explore list of items.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.assets.HomeAssetUi
import com.blockchain.presentation.balance.WalletBalance

sealed class StocksDashboardPage {
    data class Stocks(
        val myStocks: List<HomeAssetUi>,
        val stocksBalance: DataResource<WalletBalance>,
    ) : StocksDashboardPage()

    data class Explore(
        val exploreStocks: List<ExploreItem>,
    ) : StocksDashboardPage()
}
