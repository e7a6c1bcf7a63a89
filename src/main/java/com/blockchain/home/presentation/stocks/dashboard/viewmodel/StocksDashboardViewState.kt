/*
 * Carries the explore stocks, already filtered and sorted by reduce, for the screen to render.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import info.blockchain.balance.AssetInfo

data class StocksDashboardViewState(
    val exploreStocks: List<AssetInfo>,
) : ViewState
