/*
 * Passes QuestText a fixed title and a two-line prize body, placed in a padded Box on the theme
 * background and exposed as an internal composable lambda.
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

/**
 * Defined by a getter with no backing field. Background precedes padding in the modifier chain, so
 * the background color also covers the padding around the text.
 */
internal val questTextContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // The \n splits the body into two lines, one per prize, and \$ keeps each
            // dollar sign literal.
            QuestText(
                QuestComponent.Text(
                    title = "Prizes (paid in ETH)",
                    body = "1st: \$2,500\n2nd: \$2,000"
                )
            )
        }
    }
