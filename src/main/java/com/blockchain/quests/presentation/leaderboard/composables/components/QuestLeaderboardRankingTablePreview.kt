/*
 * Previews QuestLeaderboardRankingTable in light and dark themes, padded on the app background,
 * with headers for the rank, username and result columns. The entry list mixes both kinds of
 * QuestLeaderboardRankingEntry: three top rows with GOLD, SILVER and BRONZE badges, then a
 * Separator, then a highlighted row for the viewing user at rank #11 with no badge. In that order,
 * the gap between the podium and the user's own position shows up in a single table.
 */
package com.blockchain.quests.presentation.leaderboard.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardBadge
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry.Entry
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry.Separator
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingHeaders

@PreviewLightDark
@Composable
fun QuestLeaderboardRankingTablePreview() {
    // As in the user stats preview, padding follows background so the margin around the table is
    // painted too.
    Box(
        modifier = Modifier
            .background(appColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.TopStart,
    ) {
        // Separator is used by name with no arguments, while each Entry passes every field.
        // Highlighted is true and badge is null only on the user's row, so both row styles appear.
        // A trailing "$" such as "49,100$" is literal because no identifier follows it.
        QuestLeaderboardRankingTable(
            ranking = QuestLeaderboardRanking(
                headers = QuestLeaderboardRankingHeaders(
                    rank = "RANK",
                    username = "USERNAME",
                    result = "VOLUME TRADE",
                ),
                entries = listOf(
                    Entry(
                        rank = "#1",
                        username = "Test U",
                        result = "49,100$",
                        highlighted = false,
                        badge = QuestLeaderboardBadge.GOLD,
                    ),
                    Entry(
                        rank = "#2",
                        username = "Alex P",
                        result = "48,100$",
                        highlighted = false,
                        badge = QuestLeaderboardBadge.SILVER,
                    ),
                    Entry(
                        rank = "#3",
                        username = "Jordan K",
                        result = "47,100$",
                        highlighted = false,
                        badge = QuestLeaderboardBadge.BRONZE,
                    ),
                    Separator,
                    Entry(
                        rank = "#11",
                        username = "FairFastDove (You)",
                        result = "38,100$",
                        highlighted = true,
                        badge = null,
                    ),
                ),
            ),
        )
    }
}
