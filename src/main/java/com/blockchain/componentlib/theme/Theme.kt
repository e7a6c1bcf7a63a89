package com.blockchain.componentlib.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

/**
 * A set of tokens: the light and dark palettes, typography, dimensions and shapes. [colors] picks
 * the palette that the nearest [AppTheme] asked for, or the system's when there is none.
 */
interface Theme {
    val colors: SemanticColors
        @Composable
        get() = if (LocalDarkTheme.current ?: isSystemInDarkTheme()) darkColors else lightColors

    val lightColors: SemanticColors
        @Composable get

    val darkColors: SemanticColors
        @Composable get

    val typography: AppTypography
        @Composable get

    val dimensions: AppDimensions
        @Composable get

    val shapes: AppShapes
        @Composable get
}

/** Whether the nearest [AppTheme] is dark; null outside of one. */
internal val LocalDarkTheme = compositionLocalOf<Boolean?> { null }
