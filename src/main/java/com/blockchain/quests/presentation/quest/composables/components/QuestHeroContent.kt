/*
 * Supplies fixed hero data to QuestHero inside a padded Box on the theme background, as an
 * internal composable lambda that takes no arguments. All text, image locations and the close
 * handler are hard-coded, so only the current theme changes what it renders.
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
import com.blockchain.quests.domain.model.QuestBackground
import com.blockchain.quests.domain.model.QuestComponent

/**
 * A getter with no backing field, so nothing is stored. Background comes before padding in the
 * modifier chain, so the theme color also fills the padding around the hero.
 */
internal val questHeroContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // The \$ escape gives a literal dollar sign. The no-op onClose means tapping close on
            // this sample does nothing.
            QuestHero(
                hero = QuestComponent.Hero(
                    title = "Win a share of \$10K with perps",
                    subtitle = "Be one of the 10 highest-volume traders over the next 7 days to win.",
                    background = QuestBackground(
                        darkUrl = "https://login.app.example/static/asset/prize/bg-perps-dark.png",
                        lightUrl = "https://login-staging.app.example/static/asset/prize/bg.png"
                    )
                ),
                onClose = {}
            )
        }
    }
