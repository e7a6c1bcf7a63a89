/*
 * Shows QuestLeaderboardDetailUserStatsCard in the preview pane in both light and dark themes, on
 * the app background color with small theme spacing around it. The sample gives a label and a
 * value for both the username and the rank, plus two metric rows. That lets the card's paired
 * headers and its metrics list be checked together.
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
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardStat
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats

@PreviewLightDark
@Composable
fun QuestLeaderboardDetailUserStatsCardPreview() {
    // Background is applied before padding, so the padded margin is also filled with
    // appColors.background and frames the card.
    Box(
        modifier = Modifier
            .background(appColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.TopStart,
    ) {
        // "$31,200" needs no escape, unlike the hero title, because a digit cannot start a
        // template identifier, so the dollar sign stays literal.
        QuestLeaderboardDetailUserStatsCard(
            userStats = QuestLeaderboardUserStats(
                username = "USERNAME",
                usernameValue = "FairFast Dove (you)",
                rank = "RANK",
                rankValue = "#11",
                metrics = listOf(
                    QuestLeaderboardStat(
                        label = "Your volume trade",
                        value = "$31,200",
                    ),
                    QuestLeaderboardStat(
                        label = "Amount to reach #10",
                        value = "$1,200",
                    ),
                ),
            ),
        )
    }
}
