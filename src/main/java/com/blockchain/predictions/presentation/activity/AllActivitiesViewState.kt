/*
 * Holds the all-activities screen state: the selected tab, the separately loaded positions and
 * transfers lists, and flags for paging and refreshing.
 */
package com.blockchain.predictions.presentation.activity

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class AllActivitiesViewState(
    val selectedTab: ActivityTab,
    val positions: DataResource<AllActivitiesUiItems>,
    val transfers: DataResource<AllActivitiesUiItems>,
    val loadingMore: Boolean,
    val isRefreshing: Boolean
) : ViewState
