/*
 * Feeds QuestProgressCard a fixed reward card with an icon, a label, a value and a QuestProgress
 * of one out of three. It is wrapped in a padded Box on the theme background and exposed as an
 * internal composable lambda.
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
import com.blockchain.quests.domain.model.QuestProgress

/**
 * A getter-only property, so no lambda is kept in a field. In "$122.31" the dollar sign is
 * followed by a digit, so it is not a template and needs no escape. Like endLabel, startLabel is
 * fixed text and is not derived from current.
 */
internal val questProgressCardContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // endLabel is a fixed string. It reads 1/3 only because current is 1 and
            // total is 3, so it must be edited by hand if either changes.
            QuestProgressCard(
                QuestComponent.ProgressCard(
                    title = "Your reward",
                    iconUrl = "https://login.app.example/static/asset/prize/usdt.svg",
                    label = "Days traded",
                    value = "Your volume: $122.31",
                    progress = QuestProgress(
                        current = 1,
                        total = 3,
                        startLabel = "Position: #1",
                        endLabel = "1/3 days traded"
                    )
                )
            )
        }
    }
