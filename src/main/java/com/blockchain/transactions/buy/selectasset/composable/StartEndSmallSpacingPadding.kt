/*
 * Produces padding of the theme's small spacing on the start and end edges only, leaving top and
 * bottom at zero; call it from composable code.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object StartEndSmallSpacingPadding {
    @Composable
    operator fun invoke() =
        PaddingValues(
            start = AppTheme.dimensions.smallSpacing,
            end = AppTheme.dimensions.smallSpacing
        )
}
