/*
 * Returns padding of the theme's small spacing on the left and right edges only, with no vertical
 * inset; usable only from composables.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object HorizontalSmallSpacingPadding {
    @Composable
    operator fun invoke() =
        PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)

}
