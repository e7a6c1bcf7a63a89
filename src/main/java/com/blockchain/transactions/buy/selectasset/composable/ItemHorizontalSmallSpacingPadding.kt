/*
 * Supplies start and end padding equal to the theme's small spacing, with none on top or bottom;
 * must run within composition.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object ItemHorizontalSmallSpacingPadding {

    @Composable
    operator fun invoke() =
        PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
}
