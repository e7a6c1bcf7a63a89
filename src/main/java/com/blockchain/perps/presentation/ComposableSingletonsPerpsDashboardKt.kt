/*
 * Holds two composable lazy-list item bodies as object vals, so each lambda is built once and the
 * same instance is reused on every composition.
 */
package com.blockchain.perps.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.LargeSpacer

// Shared item content for the perps dashboard list
internal object ComposableSingletonsPerpsDashboardKt {
    /**
     * Draws WhatArePerps with top padding only, taken from the theme's large spacing so it follows
     * AppTheme dimensions.
     */
    internal val `lambda$-56243764`: @Composable LazyItemScope.() -> Unit =
        {
            WhatArePerps(
                Modifier.Companion
                    .padding(
                        top = AppTheme.dimensions.largeSpacing
                    )
            )
        }

    internal val `lambda$-1142587995`: @Composable LazyItemScope.() -> Unit =
        {
            LargeSpacer()
        }
}
