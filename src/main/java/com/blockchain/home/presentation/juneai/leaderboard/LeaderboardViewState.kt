/*
 * Holds what the leaderboard screen renders: the selected category as a DataResource and the
 * category tabs, which are empty unless data has loaded.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.home.leaderboard.models.Category

data class LeaderboardViewState(
    val leaderboardInfo: DataResource<Category>,
    val categorySelection: List<CategorySelection>
) : ViewState
