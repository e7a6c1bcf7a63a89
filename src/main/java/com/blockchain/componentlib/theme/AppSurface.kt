package com.blockchain.componentlib.theme

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A surface in the theme's background colour, with the theme's title colour for its content. */
@Composable
fun AppSurface(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.background,
    content: @Composable () -> Unit
) {
    Surface(modifier = modifier, color = color, contentColor = AppTheme.colors.title, content = content)
}
