/*
 * Renders a quest leaderboard: a title above a card holding the user's name and rank, an optional
 * grid of stat tiles, a divider and a tappable call-to-action row. QuestLeaderboard reads every
 * string from the QuestComponent.Leaderboard model and hands the pieces to private composables. Of
 * the cta, only its label is shown. Taps are passed to the caller's onClick with no arguments, so
 * the cta's action is not handled here. Stats are laid out two per row, and an empty weighted box
 * fills out an odd last row so every tile keeps the same width. A preview builds a sample model
 * inside AppTheme.
 */
package com.blockchain.quests.presentation.quest.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent

@Composable
fun QuestLeaderboard(leaderboard: QuestComponent.Leaderboard, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so fillMaxWidth is added after whatever the
    // caller supplied.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = leaderboard.title,
            style = AppTheme.typography.subheading3.copy(color = appColors.title),
        )

        SmallSpacer()

        // Elevation is set to zero, so the card stands out from the page only through its
        // backgroundSecondary container colour.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = AppTheme.shapes.large,
            colors = CardDefaults.cardColors(containerColor = appColors.backgroundSecondary),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Column(
                modifier = Modifier.padding(AppTheme.dimensions.standardSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Username & rank
                QuestLeaderboardHeader(
                    usernameLabel = leaderboard.usernameLabel,
                    username = leaderboard.username,
                    rankLabel = leaderboard.rankLabel,
                    rank = leaderboard.rank,
                )

                // With an empty stats list, both the spacer and the stats grid are skipped, so the
                // header is the only content above the divider.
                if (leaderboard.stats.isNotEmpty()) {
                    StandardSpacer()

                    // Stats
                    QuestLeaderboardStatsRow(leaderboard.stats)
                }
            }
            // The divider sits outside the padded inner column, so it needs its own horizontal
            // padding to line up with the header and stats.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
                color = appColors.medium,
            )

            // CTA
            QuestLeaderboardCta(
                label = leaderboard.cta.label,
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun QuestLeaderboardHeader(usernameLabel: String, username: String, rankLabel: String, rank: String) {
    // Both columns take weight 1f, so each gets half the row. The username sits on the left and
    // the rank on the right, and neither can push the other off screen.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Username
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = usernameLabel,
                style = AppTheme.typography.caption1,
                color = appColors.body,
            )
            // A long username can wrap onto a second line before it is ellipsised, while the rank
            // beside it is held to one line.
            Text(
                modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
                text = username,
                style = AppTheme.typography.body4.copy(color = appColors.questLeaderboardTextColor),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // Rank
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // fillMaxWidth together with TextAlign.End keeps the label against the right edge,
            // even if it wraps onto several lines.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = rankLabel,
                style = AppTheme.typography.caption1,
                color = appColors.body,
                textAlign = TextAlign.End,
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.dimensions.minusculeSpacing),
                style = AppTheme.typography.body4.copy(color = appColors.questLeaderboardTextColor),
                text = rank,
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun QuestLeaderboardStatsRow(stats: List<QuestComponent.Leaderboard.Stat>) {
    // chunked(2) groups the stats into pairs. For example, three stats become [[a, b], [c]], which
    // gives two rows, and the second row holds one tile.
    val chunks = stats.chunked(2)
    chunks.forEachIndexed { index, chunk ->
        if (index > 0) {
            SmallSpacer()
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            chunk.forEach { info ->
                QuestLeaderboardStatBox(
                    label = info.label,
                    value = info.value,
                    modifier = Modifier.weight(1f),
                )
            }

            // A lone tile with weight 1f would stretch across the whole row. The empty weighted
            // box takes the other half, so the tile matches the width of the tiles above it.
            if (chunk.size == 1) {
                Box(Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun QuestLeaderboardStatBox(label: String, value: String, modifier: Modifier = Modifier) {
    // clip runs before background so the fill follows the rounded shape, and padding comes after
    // them so the padding falls inside the coloured area.
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .background(appColors.questLeaderboardSurfaceColor)
            .padding(
                vertical = AppTheme.dimensions.tinySpacing,
                horizontal = AppTheme.dimensions.smallSpacing,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = AppTheme.typography.caption1.copy(color = appColors.questLeaderboardTextColor),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The value is limited to one line. A value that contains newlines, such as the preview's
        // holdings stat, shows only its text before the first newline.
        Text(
            modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
            text = value,
            style = AppTheme.typography.body4.copy(color = appColors.questLeaderboardTextColor),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun QuestLeaderboardCta(label: String, onClick: () -> Unit) {
    // The padding is set on the modifier, so it lies outside the tappable shape. The transparent
    // colour lets the card's background show through the CTA.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.standardSpacing)
            .padding(
                top = AppTheme.dimensions.tinySpacing,
                bottom = AppTheme.dimensions.smallSpacing,
            ),
        shape = AppTheme.shapes.medium,
        color = Color.Transparent,
        onClick = onClick,
    ) {
        // The label and chevron are centred as a group across the full width of the CTA.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimensions.tinySpacing),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = AppTheme.typography.body4.copy(color = appColors.title),
            )
            // The chevron uses the same title colour as the label, so the two read as one control.
            Image(Icons.chevronRight.withTint(appColors.title))
        }
    }
}

@Preview
@Composable
private fun QuestLeaderboardPreview() {
    AppTheme {
        // The rank is a preformatted string, and the model does no counting of its own. The two
        // stats fill exactly one row, so the preview does not show the filler box.
        val leaderboard = QuestComponent.Leaderboard(
            title = "Leaderboard",
            usernameLabel = "Username",
            username = "sample_user",
            rankLabel = "Rank",
            rank = "9 of 32",
            stats = listOf(
                QuestComponent.Leaderboard.Stat(
                    label = "Total holdings",
                    value = "BTC\n$170\n0.0001 ETH",
                ),
                QuestComponent.Leaderboard.Stat(
                    label = "Total raffle points",
                    value = "890",
                ),
            ),
            cta = QuestComponent.Leaderboard.Cta(
                label = "View full leaderboard",
                action = QuestComponent.Leaderboard.LeaderboardCtaAction.LEADERBOARD_DETAILS,
            ),
        )

        // A no-op click is enough here, because the preview only shows the layout.
        QuestLeaderboard(
            leaderboard = leaderboard,
            onClick = {},
        )
    }
}
