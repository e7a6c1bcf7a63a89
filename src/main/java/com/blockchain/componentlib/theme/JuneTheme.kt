package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable

/**
 * Dimensions, shapes and typography come from composition locals, so they must be read inside
 * composition; only the colors are fixed here.
 */
object JuneTheme : Theme {
    override val dimensions
        @Composable
        get() = LocalDimensions.current

    override val shapes
        @Composable
        get() = LocalShapes.current

    override val typography
        @Composable
        get() = LocalTypography.current

    override val lightColors: SemanticColors
        @Composable
        get() = juneLightColors
    override val darkColors: SemanticColors
        @Composable
        get() = juneDarkColors
}
