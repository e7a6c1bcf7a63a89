/*
 * Renders QuestLeaderboardDetailHero in the IDE preview pane with fixed sample data, once in the
 * light theme and once in the dark theme through @PreviewLightDark. The hero sits inside a Box
 * painted with HeroPreviewGradient. All three click callbacks are empty lambdas because a preview
 * takes no input.
 */
package com.blockchain.quests.presentation.leaderboard.composables.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardTextLink
import com.blockchain.quests.domain.model.QuestBackground

@PreviewLightDark
@Composable
fun QuestLeaderboardDetailHeroPreview() {
    // fillMaxWidth comes before background, so the gradient spans the full preview width and not
    // just the hero's measured width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(HeroPreviewGradient),
        contentAlignment = Alignment.TopStart,
    ) {
        // The title escapes the dollar sign with a backslash so Kotlin prints it literally instead
        // of starting a string template.
        QuestLeaderboardDetailHero(
            hero = QuestLeaderboardHero(
                title = "Win a share of \$10K with perps",
                subtitle = "Be one of the 10 highest-volume traders over the next 7 days to win.",
                badgeUrl = "",
                background = QuestBackground(
                    lightUrl = "",
                    darkUrl = "",
                ),
                textLink = QuestLeaderboardTextLink(
                    label = "See the details of the quest",
                    deeplinkUrl = "https://quests.example/app/questdetails/254aa75f-527a-463d-a232-2aff8fa32ea8",
                ),
            ),
            onBackClick = {},
            onCloseClick = {},
            onLinkClick = {},
        )
    }
}
