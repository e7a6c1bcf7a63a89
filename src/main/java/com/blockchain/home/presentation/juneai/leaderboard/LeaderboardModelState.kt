/*
 * Leaderboard screen state holds a DataResource of categories that starts as Loading by default.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class LeaderboardModelState(
    val leaderboard: DataResource<List<LeaderboardCategory>> = DataResource.Loading,
) : ModelState
