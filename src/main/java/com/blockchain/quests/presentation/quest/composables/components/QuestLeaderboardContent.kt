/*
 * Renders QuestLeaderboard with a fixed leaderboard for one user inside a padded Box on the theme
 * background, exposed as an internal composable lambda. The rank, stats and call to action are
 * plain strings and an enum value, so nothing is computed, and clicks go to a no-op handler.
 */
package com.blockchain.quests.presentation.quest.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent

internal val questLeaderboardContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // A dollar sign followed by a digit is not a string template in Kotlin, so "$31,200"
            // and "$1,200" stay literal without a backslash escape. The rank #11 and the amount
            // needed to reach #10 are separate strings, so they must be kept consistent by hand.
            QuestLeaderboard(
                leaderboard = QuestComponent.Leaderboard(
                    title = "Leaderboard",
                    usernameLabel = "USERNAME",
                    username = "FairFast Dove (you)",
                    rankLabel = "RANK",
                    rank = "#11",
                    stats = listOf(
                        QuestComponent.Leaderboard.Stat(
                            label = "Your volume trade",
                            value = "$31,200"
                        ),
                        QuestComponent.Leaderboard.Stat(
                            label = "Amount to reach #10",
                            value = "$1,200"
                        )
                    ),
                    cta = QuestComponent.Leaderboard.Cta(
                        label = "Go to the leaderboard",
                        action = QuestComponent.Leaderboard.LeaderboardCtaAction.LEADERBOARD_DETAILS
                    )
                ),
                onClick = {}
            )
        }
    }
