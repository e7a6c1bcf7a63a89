package com.blockchain.chrome

import androidx.compose.ui.graphics.Color

/** The two ends of a gradient the chrome paints behind a screen's header (for example the user's initials). */
data class ChromeBackgroundColors(
    val startColor: Color,
    val endColor: Color
)
