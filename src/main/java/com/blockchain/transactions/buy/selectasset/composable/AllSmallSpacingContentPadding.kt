/*
 * Builds padding of the theme's small spacing on all four sides, computed each time it is invoked
 * from composable code.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object AllSmallSpacingContentPadding {
    @Composable
    operator fun invoke() =
        PaddingValues(AppTheme.dimensions.smallSpacing)
}
