package com.blockchain.componentlib.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.blockchain.componentlib.theme.AppTheme

/** Its items, one under the other, in one rounded card. */
@Composable
fun GroupedItemsContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.large)
            .background(AppTheme.colors.backgroundSecondary),
        content = content
    )
}
