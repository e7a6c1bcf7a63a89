package com.blockchain.componentlib.system

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/** A bar filled to [progress] (0 to 1). */
@Composable
fun LinearProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    backgroundColor: Color = AppTheme.colors.medium
) {
    LinearProgressIndicator(
        progress = { progress },
        modifier = modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(AppTheme.shapes.extraLarge),
        color = color,
        trackColor = backgroundColor,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = {}
    )
}

/** A spinner in the theme's primary colour. */
@Composable
fun CircularProgressBar(modifier: Modifier = Modifier, color: Color = AppTheme.colors.primary) {
    CircularProgressIndicator(modifier = modifier, color = color)
}
