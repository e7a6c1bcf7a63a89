package com.blockchain.home.presentation.activity.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent

/**
 * An activity row: the texts and tags of its leading stack on the left, those of its trailing
 * stack on the right; a button row draws its button.
 */
@Composable
fun ActivityItem(activityEvent: ActivityComponent, itemBackgroundColor: Color) {
    when (activityEvent) {
        is ActivityComponent.Button -> ActivityComponentItem(activityEvent, null)
        is ActivityComponent.StackView -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(itemBackgroundColor)
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StackTexts(activityEvent.leading, Alignment.Start, Modifier.weight(1f))
            StackTexts(activityEvent.trailing, Alignment.End, Modifier)
        }
    }
}

@Composable
private fun StackTexts(parts: List<StackComponent>, alignment: Alignment.Horizontal, modifier: Modifier) {
    Column(modifier = modifier, horizontalAlignment = alignment) {
        parts.forEachIndexed { index, part ->
            Text(
                text = when (part) {
                    is StackComponent.Text -> part.value
                    is StackComponent.Tag -> part.value
                },
                style = if (index == 0) AppTheme.typography.paragraph2 else AppTheme.typography.caption1,
                color = if (index == 0) AppTheme.colors.title else AppTheme.colors.body,
            )
        }
    }
}
