/*
 * Holds the positions screen state: the selected tab, separately loaded lists of active positions,
 * pending open orders and closed positions, and a refresh flag.
 */
package com.blockchain.predictions.presentation.positions

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.user.ClosedPosition
import com.blockchain.predictions.domain.user.OpenOrder
import com.blockchain.predictions.domain.user.Position

/**
 * Each list sits in its own DataResource, so each tab's load result is kept apart from the others.
 */
data class AllPositionsViewState(
    val selectedTab: PositionStatus,
    val active: DataResource<List<Position>>,
    val pending: DataResource<List<OpenOrder>>,
    val closed: DataResource<List<ClosedPosition>>,
    val isRefreshing: Boolean
) : ViewState
