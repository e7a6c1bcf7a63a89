/*
 * Draws a leaderboard table: a header row above a rounded, tinted card that lists ranking entries
 * in order. The public table walks `ranking.entries` and sends each item to either the entry-row
 * or the separator-row composable. The header and entry rows share the fixed rank and value column
 * widths, and the username column takes the remaining width through weight, so the three columns
 * line up. Highlighted entries get an accent surface and accent dividers, and badge values map to
 * theme colors through the `backgroundColor` extension.
 */
package com.blockchain.quests.presentation.leaderboard.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardBadge
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry

/**
 * The header row and the entry rows both use these widths, so rank labels and values stay aligned
 * with their headers whatever the username length.
 */
val RANK_COLUMN_WIDTH = 52.dp
val VALUE_COLUMN_WIDTH = 100.dp

@Composable
internal fun QuestLeaderboardRankingTable(
    ranking: QuestLeaderboardRanking,
    modifier: Modifier = Modifier,
) {
    // The header gets the same horizontal inset that each entry row applies inside the card, so
    // the header labels sit directly above the row text.
    val smallDimen = AppTheme.dimensions.smallSpacing
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = smallDimen)
    ) {
        QuestLeaderboardRankingHeadersRow(
            rankHeader = ranking.headers.rank,
            usernameHeader = ranking.headers.username,
            valueHeader = ranking.headers.value,
            modifier = Modifier
                .padding(horizontal = smallDimen),
        )
        // Clip comes before background, so the secondary color is painted in the large rounded
        // shape; putting background first would paint square corners.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppTheme.dimensions.tinySpacing)
                .clip(AppTheme.shapes.large)
                .background(AppTheme.appColors.backgroundSecondary)
        ) {
            // Divider choice traced for entries [A, B(highlight), C]: A, medium divider, accent
            // divider, B, accent divider, C with no divider after it. A highlighted last entry
            // still gets its accent divider underneath.
            ranking.entries.forEachIndexed { index, entry ->
                when (entry) {
                    is QuestLeaderboardRankingEntry.Entry -> {
                        // The accent line above a highlighted row follows the medium divider of a
                        // plain row before it, so both lines are drawn there.
                        if (entry.highlight) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = AppTheme.appColors.questLeaderboardTextColor
                            )
                        }
                        QuestLeaderboardRankingEntryRow(entry)
                        if (entry.highlight) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = AppTheme.appColors.questLeaderboardTextColor
                            )
                        } else {
                            // A plain row gets a default-thickness divider only when it is not the
                            // last entry, so the card's bottom edge has no line.
                            if (index < ranking.entries.lastIndex) {
                                HorizontalDivider(
                                    color = AppTheme.appColors.medium
                                )
                            }
                        }
                    }
                    // The separator row draws its own trailing divider, so none is added here.
                    QuestLeaderboardRankingEntry.Separator -> QuestLeaderboardRankingSeparatorRow()
                }
            }
        }
    }
}

@Composable
private fun QuestLeaderboardRankingEntryRow(
    entry: QuestLeaderboardRankingEntry.Entry
) {
    // Only the highlight flag drives text color, row surface and content style below.
    val textColor = if (entry.highlight) {
        AppTheme.appColors.questLeaderboardTextColor
    } else {
        AppTheme.appColors.title
    }

    // Background is applied before padding, so the highlight surface also covers the padded area,
    // edge to edge in the card.
    val rowModifier = if (entry.highlight) {
        Modifier
            .fillMaxWidth()
            .background(AppTheme.appColors.questLeaderboardSurfaceColor)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.smallSpacing
            )
    } else {
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.smallSpacing
            )
    }

    // The rank always uses `body4`, while the username and value switch to `body1` unless the row
    // is highlighted.
    val rankTypeStyle = AppTheme.typography.body4.copy(color = textColor)

    val contentTypeStyle = if (entry.highlight) {
        AppTheme.typography.body4.copy(color = textColor)
    } else {
        AppTheme.typography.body1.copy(color = textColor)
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = rowModifier,
    ) {
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier.width(RANK_COLUMN_WIDTH)
        ) {
            // The badge is read into a local so that the null check smart-casts it for
            // `backgroundColor()`.
            val badge = entry.badge
            if (badge != null) {
                // A badged rank is drawn as a small pill in caption size on the badge color, with
                // the padding inside the clipped background.
                Text(
                    text = entry.rank,
                    style = rankTypeStyle.copy(
                        color = AppTheme.appColors.questLeaderboardBadgeTextColor,
                        fontSize = AppTheme.typography.caption1.fontSize,
                        lineHeight = AppTheme.typography.caption1.lineHeight,
                    ),
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(badge.backgroundColor())
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
            } else {
                Text(
                    text = entry.rank,
                    style = rankTypeStyle
                )
            }
        }

        // A single line with ellipsis keeps long usernames from wrapping or pushing the value
        // column out of its fixed width.
        Text(
            text = entry.username,
            style = contentTypeStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )

        // End alignment within the fixed width lines values up under the end-aligned value header.
        Text(
            text = entry.value,
            style = contentTypeStyle,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.width(VALUE_COLUMN_WIDTH)
        )
    }
}

@Composable
private fun QuestLeaderboardRankingSeparatorRow() {
    // The separator uses the main background color instead of the card's secondary color, so it
    // shows as a visible break in the list.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.appColors.background)
            .padding(vertical = AppTheme.dimensions.tinySpacing),
    ) {
        Text(
            text = "•••",
            style = AppTheme.typography.body2.copy(
                color = AppTheme.appColors.muted,
                letterSpacing = 1.sp,
            ),
        )
    }
    // This trailing divider is drawn even when the separator is the last entry.
    HorizontalDivider(
        color = AppTheme.appColors.medium,
    )
}

@Composable
private fun QuestLeaderboardRankingHeadersRow(
    rankHeader: String,
    usernameHeader: String,
    valueHeader: String,
    modifier: Modifier = Modifier
) {
    // The column widths and the middle weight match the entry rows, and only vertical padding is
    // added here because the caller supplies the horizontal inset.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.tinySpacing)
    ) {
        Text(
            style = AppTheme.typography.caption1.copy(color = AppTheme.appColors.body),
            text = rankHeader,
            modifier = Modifier.width(RANK_COLUMN_WIDTH)
        )
        Text(
            style = AppTheme.typography.caption1.copy(color = AppTheme.appColors.body),
            text = usernameHeader,
            modifier = Modifier.weight(1f)
        )
        Text(
            style = AppTheme.typography.caption1.copy(color = AppTheme.appColors.body),
            text = valueHeader,
            textAlign = TextAlign.End,
            modifier = Modifier.width(VALUE_COLUMN_WIDTH)
        )
    }
}

@Composable
private fun QuestLeaderboardBadge.backgroundColor(): Color {
    // Because `when` is used as an expression, it must cover every badge value, so adding a badge
    // without a color here fails to compile.
    return when (this) {
        QuestLeaderboardBadge.GOLD -> AppTheme.appColors.questLeaderboardBadgeGoldColor
        QuestLeaderboardBadge.SILVER -> AppTheme.appColors.questLeaderboardBadgeSilverColor
        QuestLeaderboardBadge.BRONZE -> AppTheme.appColors.questLeaderboardBadgeBronzeColor
    }
}

@Preview
@Composable
private fun QuestLeaderboardRankingTablePreview() {
    AppTheme {
    }
}
