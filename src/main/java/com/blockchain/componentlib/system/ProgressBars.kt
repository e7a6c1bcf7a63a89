package com.blockchain.componentlib.system

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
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

/** A ring [size] wide filled to [progress] (0 to 1), with [progressXTextStyle]'s text in its middle. */
@Composable
fun CircularProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    size: Dp = 48.dp,
    progressXTextStyle: CircularProgressBarText? = null
) {
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            color = color,
            trackColor = color.copy(alpha = 0.2f)
        )
        progressXTextStyle?.let { Text(text = it.text, style = it.style, color = it.color) }
    }
}
