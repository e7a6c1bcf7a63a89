/*
 * Gives QuestSteps a titled list of two fixed steps, each with a title and a subtitle, inside a
 * padded Box on the theme background, exposed as an internal composable lambda.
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

internal val questStepsContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // The list holds the qualifying step first and the ranking step second. Here the
            // dollar sign is escaped with a backslash, though "$10" would stay literal without the
            // escape because a digit follows it.
            QuestSteps(
                QuestComponent.Steps(
                    title = "Instructions",
                    steps = listOf(
                        QuestComponent.Steps.Step(
                            title = "How to qualify",
                            subtitle = "Open a perps position of at least \$10."
                        ),
                        QuestComponent.Steps.Step(
                            title = "Trade your way up",
                            subtitle = "Your total volume decides your position."
                        )
                    )
                )
            )
        }
    }
