/*
 * Holds the positions screen's state: the chosen tab, one loading, data or error resource per tab,
 * and a refresh flag.
 */
package com.blockchain.predictions.presentation.positions

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.user.ClosedPosition
import com.blockchain.predictions.domain.user.OpenOrder
import com.blockchain.predictions.domain.user.Position

/**
 * Every list starts as Loading, and the view model treats any state other than Data as a reason to
 * fetch.
 */
data class AllPositionsModelState(
    val selectedTab: PositionStatus = PositionStatus.ACTIVE,

    val active: DataResource<List<Position>> = DataResource.Loading,
    val pending: DataResource<List<OpenOrder>> = DataResource.Loading,
    val closed: DataResource<List<ClosedPosition>> = DataResource.Loading,

    val isRefreshing: Boolean = false,
) : ModelState
