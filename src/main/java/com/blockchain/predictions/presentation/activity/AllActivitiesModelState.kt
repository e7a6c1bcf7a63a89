/*
 * Holds the activity screen's state, with positions and transfers kept as separate loadable lists
 * that each have their own next cursor and load-more flag.
 */
package com.blockchain.predictions.presentation.activity

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.activity.PredictionsActivity

/**
 * With default arguments both lists start as Loading, with null cursors, false flags and the
 * positions tab selected.
 */
data class AllActivitiesModelState(
    val selectedTab: ActivityTab = ActivityTab.POSITIONS,
    val positions: DataResource<List<PredictionsActivity>> = DataResource.Loading,
    val transfers: DataResource<List<PredictionsActivity>> = DataResource.Loading,
    val positionsNextCursor: String? = null,
    val transfersNextCursor: String? = null,
    val loadingMorePositions: Boolean = false,
    val loadingMoreTransfers: Boolean = false,
    val isRefreshing: Boolean = false,
) : ModelState
