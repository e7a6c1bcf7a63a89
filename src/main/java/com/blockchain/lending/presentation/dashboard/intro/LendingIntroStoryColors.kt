package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.ui.graphics.Color

/**
 * Palette for the intro story surfaces.
 */
object LendingIntroStoryColors {
    val background = Color(0xFF000000)
    val title = Color(0xFFFFFFFF)
    /**
     * White at 92% opacity on the black background.
     */
    val subtitle = Color(0xFFFFFFFF).copy(alpha = 0.92f)
    /**
     * The track is faint so the solid white fill stands out against it.
     */
    val progressTrack = Color(0xFFFFFFFF).copy(alpha = 0.28f)
    val progressFill = Color(0xFFFFFFFF)
    val ctaBackground = Color(0xFFFFFFFF)
    /**
     * Black on white, so the CTA reverses the page colors.
     */
    val ctaText = Color(0xFF000000)

    val shatterRed = Color(0xFFE11D48)

    // Gradient endpoints of the orb artwork.
    val orbFrom = Color(0xFF2912D9)
    val orbTo = Color(0xFF0C6CF2)

    val optimizedRate = Color(0xFF00B067)

    // shown behind the close (X) button
    val closeBackground = Color(0xFF20242C)

    // the X glyph itself inside that circle
    val closeIcon = Color(0xFF63676F)
}
