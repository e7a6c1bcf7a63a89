/*
 * Shows a single QuestLink with a fixed label and target address inside a padded Box on the theme
 * background, as an internal composable lambda.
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

internal val questLinkContent: @Composable () -> Unit
    get() = {
        Box(
            modifier = Modifier
                .background(color = appColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // The link model is passed positionally and no click handler is given here, so any tap
            // behaviour is left to QuestLink itself.
            QuestLink(
                QuestComponent.Link(
                    label = "Terms and conditions",
                    url = "https://support.app.example/hc/en-us/articles/28435737350940"
                )
            )
        }
    }
