/*
 * Draws one user's leaderboard card: a header with the username and rank, then an optional grid of
 * stat tiles laid out two per row. The public card passes the header fields to the header
 * composable and the stat list to the row composable. The row composable splits the list into
 * pairs and gives each tile the same weight. When the stat list is empty, both the grid and the
 * spacer above it are left out. A preview wraps the card in AppTheme with sample data.
 */
package com.blockchain.quests.presentation.leaderboard.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardStat
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats

/**
 * Fills the width it is given; callers set outer spacing through modifier, because the padding
 * inside the card is fixed at standardSpacing.
 */
@Composable
fun QuestLeaderboardDetailUserStatsCard(
    stats: QuestLeaderboardUserStats,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = AppTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = appColors.backgroundSecondary),
        elevation = CardDefaults.cardElevation(defaultElevation = AppTheme.dimensions.minusculeSpacing)
    ) {
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.standardSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            QuestLeaderboardDetailUserStatsHeader(
                usernameLabel = stats.usernameLabel,
                username = stats.username,
                rankLabel = stats.rankLabel,
                rank = stats.rank
            )
            // The spacer sits inside this check, so a user with no stats gets a card with only the
            // header and no empty gap below it.
            if (stats.stats.isNotEmpty()) {
                SmallSpacer()
                QuestLeaderboardDetailUserStatsRow(stats.stats)
            }
        }
    }
}

@Composable
private fun QuestLeaderboardDetailUserStatsHeader(
    usernameLabel: String,
    username: String,
    rankLabel: String,
    rank: String
) {
    // The two columns below each take weight 1f, so username and rank each get half the row
    // whatever their text length. A long username is cut off rather than pushing the rank aside.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Username may wrap to two lines before ellipsizing, while the rank column allows one
        // line, so the username side can make the header taller.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = usernameLabel,
                color = appColors.body,
                style = AppTheme.typography.caption1
            )
            Text(
                text = username,
                modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
                style = AppTheme.typography.body4.copy(
                    color = appColors.questLeaderboardTextColor
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.End
        ) {
            // fillMaxWidth plus TextAlign.End keeps the label flush right even if it wraps, which
            // column alignment alone would not do for multi-line text.
            Text(
                text = rankLabel,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End,
                color = appColors.body,
                style = AppTheme.typography.caption1
            )
            Text(
                text = rank,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.dimensions.minusculeSpacing),
                textAlign = TextAlign.End,
                style = AppTheme.typography.body4.copy(
                    color = appColors.questLeaderboardTextColor
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun QuestLeaderboardDetailUserStatsBox(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // Clip comes before background so the fill takes the rounded shape; padding comes after
    // background so the coloured area includes the inner spacing.
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .background(appColors.questLeaderboardSurfaceColor)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            style = AppTheme.typography.caption1.copy(
                color = appColors.questLeaderboardTextColor
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Text(
            text = value,
            modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
            style = AppTheme.typography.body4.copy(
                color = appColors.questLeaderboardTextColor
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun QuestLeaderboardDetailUserStatsRow(
    stats: List<QuestLeaderboardStat>
) {
    // chunked(2) pairs the stats in order, for example four stats give [Streak, Doodle hits] and
    // [Total points, Quests completed], while three stats give a pair and a single. The spacer is
    // skipped for index 0 because the card already adds one above the first row.
    stats.chunked(2).forEachIndexed { index, chunk ->
        if (index > 0) {
            SmallSpacer()
        }
        // spacedBy adds the gap only between tiles, so a full row is two tiles of equal weight
        // with one smallSpacing gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.Top
        ) {
            chunk.forEach { stat ->
                QuestLeaderboardDetailUserStatsBox(
                    label = stat.label,
                    value = stat.value,
                    modifier = Modifier.weight(1f)
                )
            }
            // Fills the empty slot so a lone stat keeps half the row width
            if (chunk.size == 1) {
                // The empty Box has the same weight as a tile, so a lone third stat takes half the
                // width, matching the tiles above it instead of stretching to full width.
                Box(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Four stats fill two complete rows. The long "Quests completed" label and the "1242/42,193" rank
 * show how the text truncates.
 */
@Preview(showBackground = true)
@Composable
private fun QuestLeaderboardDetailUserStatsCardPreview() {
    AppTheme {
        QuestLeaderboardDetailUserStatsCard(
            stats = QuestLeaderboardUserStats(
                usernameLabel = "Username",
                username = "bc-12345XVZ",
                rankLabel = "Rank",
                rank = "1242/42,193",
                stats = listOf(
                    QuestLeaderboardStat(label = "Streak", value = "4"),
                    QuestLeaderboardStat(label = "Doodle hits", value = "4"),
                    QuestLeaderboardStat(label = "Total points", value = "743"),
                    QuestLeaderboardStat(label = "Quests completed", value = "1")
                )
            )
        )
    }
}
