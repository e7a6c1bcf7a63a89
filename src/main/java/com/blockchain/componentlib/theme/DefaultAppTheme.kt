/*
 * Default Theme with fixed light and dark palettes from defLightColors and defDarkColors. Its
 * typography, dimensions and shapes come from composition locals, so they must be read inside
 * composition and follow the nearest provider.
 */
package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable

object DefaultAppTheme : Theme {

    override val colors: SemanticColors
        @Composable
        get() = super.colors

    override val lightColors: SemanticColors
        @Composable
        get() = defLightColors

    override val darkColors: SemanticColors
        @Composable
        get() = defDarkColors

    override val typography: AppTypography
        @Composable
        get() = LocalTypography.current

    override val dimensions: AppDimensions
        @Composable
        get() = LocalDimensions.current

    /**
     * Falls back to the AppShapes() defaults when no LocalShapes value is provided.
     */
    override val shapes: AppShapes
        @Composable
        get() = LocalShapes.current
}
