/*
 * Renders the leaderboard row for the user at a given index of a lazy list.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.leaderboard.models.User

@Composable
internal fun LazyItemScope.LeaderboardItemContent(
    index: Int,
    items: List<User>,
    myselfOnTopRankings: Boolean,
    cellRankingWidth: State<Dp>
) {
    val item = items[index]
    // With myselfOnTopRankings set, the ranking cell takes the theme's standard spacing instead of
    // the shared cellRankingWidth state.
    LeaderRow(item, rankingCellWidth = if (myselfOnTopRankings) AppTheme.dimensions.standardSpacing else cellRankingWidth.value) {}
}
