/*
 * Gives horizontal-only padding equal to the theme's small spacing; it is @Composable, so only
 * composition can call it.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppTheme

internal object AssetsDataSmallPadding {
    @Composable
    operator fun invoke(): PaddingValues =
        PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
}
