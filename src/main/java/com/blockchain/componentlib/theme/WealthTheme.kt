package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable

/**
 * Singleton theme. Its dimensions, shapes and typography are read from composition locals, so they
 * follow whatever an outer provider supplies.
 */
object WealthTheme : Theme {
    override val dimensions: AppDimensions
        @Composable
        get() = LocalDimensions.current

    override val shapes: AppShapes
        @Composable
        get() = LocalShapes.current

    override val typography: AppTypography
        @Composable
        get() = LocalTypography.current

    override val lightColors: SemanticColors
        @Composable
        get() = defDarkColors

    override val darkColors: SemanticColors
        @Composable
        get() = defDarkColors
}
