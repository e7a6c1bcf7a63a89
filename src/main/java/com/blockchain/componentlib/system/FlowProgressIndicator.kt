package com.blockchain.componentlib.system

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.theme.AppTheme

/** Where a story overlay draws its progress: in line with the close button, or under a close bar of its own. */
enum class StoryOverlayProgressChrome {
    Inline, Floating
}

/** The segments of a multi-step flow, the current one filled by its progress, with a close button after them. */
@Composable
fun FlowProgressIndicator(
    totalSegments: Int,
    currentSegment: Int,
    currentSegmentProgress: Float,
    modifier: Modifier = Modifier,
    inactiveColor: Color = AppTheme.colors.light,
    activeColor: Color = AppTheme.colors.primary,
    trailingAction: (() -> Unit)? = null
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        StoryProgressBar(
            modifier = Modifier.weight(1f),
            count = totalSegments,
            currentIndex = currentSegment,
            segmentProgress = currentSegmentProgress,
            colors = StoryProgressColors(track = inactiveColor, fill = activeColor)
        )
        trailingAction?.let {
            CloseIcon(modifier = Modifier.padding(start = AppTheme.dimensions.tinySpacing), onClick = it)
        }
    }
}
