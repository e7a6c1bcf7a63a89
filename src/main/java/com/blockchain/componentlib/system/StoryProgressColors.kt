/*
 * Supplies track and fill colors for story progress bars, either from the app theme or as fixed
 * white tones for dark backgrounds.
 */
package com.blockchain.componentlib.system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme

@Immutable
data class StoryProgressColors(
    val track: Color,
    val fill: Color
) {
    companion object {
        /**
         * Must run in composition because it reads AppTheme colors; the track is the fill color at
         * 30% alpha.
         */
        @Composable
        fun default(): StoryProgressColors =
            StoryProgressColors(
                track = AppTheme.colors.backgroundSecondary.copy(alpha = 0.3f),
                fill = AppTheme.colors.backgroundSecondary
            )
        fun onDark(): StoryProgressColors =
            StoryProgressColors(
                track = Color.White.copy(alpha = 0.28f),
                fill  = Color.White
            )
    }
}
