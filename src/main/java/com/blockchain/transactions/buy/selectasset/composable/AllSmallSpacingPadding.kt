/*
 * Gives padding with the theme's small spacing applied equally to start, top, end and bottom; call
 * it inside a composable.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.blockchain.componentlib.theme.AppTheme

internal object AllSmallSpacingPadding {
    @Composable
    operator fun invoke() =
        PaddingValues(AppTheme.dimensions.smallSpacing)
}
