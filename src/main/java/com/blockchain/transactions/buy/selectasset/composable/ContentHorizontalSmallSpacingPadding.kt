/*
 * Builds horizontal-only padding, with the theme's small spacing on start and end and top and
 * bottom left at zero.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object ContentHorizontalSmallSpacingPadding {
    @Composable
    operator fun invoke() =
        PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)

}
