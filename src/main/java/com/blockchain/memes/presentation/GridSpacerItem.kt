/*
 * Adds an empty square spacer to a lazy grid, with each side a multiple of the theme's
 * xHugeSpacing that depends on the display type.
 */
package com.blockchain.memes.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

/**
 * Spacer grid item whose size is scaled by the display type.
 */
@Composable
private fun LazyGridItemScope.GridSpacerItem(listType: DisplayType) {
    Spacer(
        Modifier.size(
            AppTheme.dimensions.xHugeSpacing * when (listType) {
                // Grid uses 1.25 times xHugeSpacing and List uses 1.6 times, so List spacers come
                // out larger.
                DisplayType.Grid -> 1.25f
                DisplayType.List -> 1.6f
            }
        )
    )
}
