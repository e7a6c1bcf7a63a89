/*
 * Builds the lazy-list item lambda that draws the perk at each index as a WealthPerkRow, and an
 * out-of-range index throws.
 */
package com.blockchain.home.presentation.wealth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun wealthPerksItemContent(items: List<WealthPerks>): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val item = items[index]
        WealthPerkRow(item, index)
    }
