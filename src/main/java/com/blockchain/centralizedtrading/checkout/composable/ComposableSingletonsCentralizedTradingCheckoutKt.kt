/*
 * Defines two reusable composable lambdas that each place a square Spacer inside a lazy list item
 * scope, sized from the app theme's standard or small spacing; as properties of a singleton
 * object, each lambda is created once and shared.
 */
package com.blockchain.centralizedtrading.checkout.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.blockchain.componentlib.theme.AppTheme

/**
 * Spacer items used in the checkout list.
 */
public object ComposableSingletonsCentralizedTradingCheckoutKt {
    /**
     * A single value passed to Modifier.size sets both width and height, so the gap is the same
     * along either scroll direction.
     */
    internal val standardSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier =
            Modifier.size(
                AppTheme.dimensions.standardSpacing
            )
        )
    }

    /**
     * The same square gap as standardSpacerItem, using the theme's smaller spacing dimension.
     */
    internal val smallSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier =
            Modifier.size(
                AppTheme.dimensions.smallSpacing
            )
        )
    }
}
