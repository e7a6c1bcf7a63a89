package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/** Paints the status and navigation bars in the theme's background, with icons that stay readable. */
@Composable
fun SystemColors() {
    val systemUiController = rememberSystemUiController()
    val colors = AppTheme.colors
    SideEffect {
        systemUiController.setSystemBarsColor(color = colors.background, darkIcons = colors.isLight)
    }
}
