package com.blockchain.componentlib.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme

/** A full-screen background in the theme's gradient; [isDark] runs it into black instead of the background. */
@Composable
fun GradientBackground(
    isDark: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    val colors = if (isDark) {
        listOf(AppTheme.colors.gradientEnd, Color.Black)
    } else {
        listOf(AppTheme.colors.gradientStart, AppTheme.colors.background)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors)),
        content = content
    )
}
