package com.blockchain.predictions.presentation.positions

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

/**
 * Each position status keeps its own load state, so tabs load independently.
 */
data class AllPositionsViewState(
    val selectedTab: PositionStatus,
    val active: DataResource<MarketPosition>,
    val pending: DataResource<MarketPosition>,
    val closed: DataResource<MarketPosition>,
    val isRefreshing: Boolean
) : ViewState
