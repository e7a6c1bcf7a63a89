/*
 * Shows a quest leaderboard detail as a full-screen column. A scrolling area holds the hero, an
 * optional user stats card and the ranking table, and a call-to-action button is pinned below it.
 * When user stats exist, the hero gets extra bottom padding and both the card and the table are
 * pulled up by the same amount, so the card overlaps the hero's lower edge. Without stats, the
 * table just gets top padding. Back, close, link and CTA taps go straight out through the
 * callbacks.
 */
package com.blockchain.quests.presentation.leaderboard.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats
import com.blockchain.quests.domain.model.QuestCtaAction
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardDetailHero
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardDetailUserStatsCard
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardRankingTable

/**
 * How far the stats card is pulled up into the hero. It serves as both the hero's bottom padding
 * and the negative offset, so the two always match.
 */
private val UserStatsCardOverlap = 56.dp

@Composable
fun QuestLeaderboardDetailScreen(
    detail: QuestLeaderboardDetail,
    onClose: () -> Unit,
    onCtaClick: (QuestCtaAction, String?) -> Unit,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read into a local so the null check below lets it be passed on as non-null.
    val userStats = detail.userStats
    // The hero leaves room for the stats card only when there is one to overlap it
    val overlap = if (userStats != null) UserStatsCardOverlap else 0.dp

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        // weight(1f) gives this scrolling area all the height the button leaves, so the button
        // stays visible at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Back and close both invoke onClose.
            QuestLeaderboardDetailHero(
                hero = detail.hero,
                onBackClick = onClose,
                onCloseClick = onClose,
                onLinkClick = onLinkClick,
                bottomPadding = overlap
            )
            if (userStats != null) {
                // offset moves where the card is drawn without changing its measured size, so it
                // overlaps the hero's extra bottom padding.
                QuestLeaderboardDetailUserStatsCard(
                    stats = userStats,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = AppTheme.dimensions.smallSpacing,
                            vertical = 0.dp
                        )
                        .offset(y = -UserStatsCardOverlap)
                )
                StandardSpacer()
                // The table gets the same offset as the card, which keeps the StandardSpacer gap
                // between them.
                QuestLeaderboardRankingTable(
                    ranking = detail.ranking,
                    modifier = Modifier.offset(y = -UserStatsCardOverlap)
                )
            } else {
                // With no card to overlap, padding rather than an offset separates the table from
                // the hero.
                QuestLeaderboardRankingTable(
                    ranking = detail.ranking,
                    modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing)
                )
            }
            StandardSpacer()
        }
        // Lies outside the scrolling column, so it stays fixed. A tap passes the CTA action and
        // its deeplink, which may be null.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                ),
            text = detail.cta.label,
            state = ButtonState.Enabled,
            testTag = "QUEST_LEADERBOARD_CTA",
            onClick = { onCtaClick(detail.cta.action, detail.cta.deeplinkUrl) }
        )
    }
}
