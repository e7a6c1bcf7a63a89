package com.blockchain.predictions.presentation.eventview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import kotlin.math.roundToInt

private val CHART_LIVE_RIPPLE_RADIUS = 10.dp
private val CHART_VERTICAL_INSET = 12.dp

// Horizontal gap between the scrub position and the pills, and the minimum vertical
// spacing between stacked pills (and below the time label).
private val SCRUB_PILL_GAP = 8.dp
private val SCRUB_PILL_SPACING = 4.dp
private val SCRUB_PILL_NAME_MAX_WIDTH = 120.dp

// Shows the time at the scrub position and one value pill per line, sorted by value
// (highest first).
@Composable
private fun ScrubOverlay(
    fraction: Float,
    minValue: Float,
    maxValue: Float,
    startTime: Double,
    endTime: Double,
    lines: List<ChartLine>,
    samples: List<List<Float>>,
    modifier: Modifier = Modifier
) {
    val range = endTime - startTime
    // For start 1000, end 2000 and fraction 0.25, the label time is 1250.
    val timeLabel = crosshairTimeLabel((startTime + fraction * range).toLong(), range.toLong())
    val entries = lines.mapIndexedNotNull { index, line ->
        val set = samples.getOrNull(index)
        // Lines with fewer than two points or samples get no pill.
        set?.takeIf { it.size >= 2 && line.points.size >= 2 }
            ?.let { ScrubEntry(line.name, line.color, sampleAt(it, fraction)) }
    }.sortedByDescending { it.value }
    // Time label (first child) tracks the scrub position horizontally, kept within the
    // overlay's width; pills (remaining children) sit just right of it — or flip left
    // when they wouldn't fit — at their line's value height on the same value axis as
    // the curve itself, spread apart by a minimum gap where their values collide
    // vertically so overlapping lines stay individually readable.
    val scrubPolicy = remember(
        fraction,
        maxValue,
        minValue,
        entries
    ) {
        MeasurePolicy { measurables, constraints ->
            val relaxed = constraints.copy(minWidth = 0, minHeight = 0)
            // Child order is fixed by the content block: time label first, then one pill per
            // entry. So entries[index] matches pillPlaceables[index].
            val labelPlaceable = measurables.first().measure(relaxed)
            val pillPlaceables = measurables.drop(1).map { it.measure(relaxed) }
            val width = constraints.maxWidth
            val height = constraints.maxHeight
            val availableRipple = CHART_LIVE_RIPPLE_RADIUS.toPx()
            val pillTrackWidth = (width - availableRipple).coerceAtLeast(1f)
            val guideX = fraction * pillTrackWidth
            val gap = SCRUB_PILL_GAP.toPx()
            val verticalSpacing = SCRUB_PILL_SPACING.toPx()
            val maxPillWidth = pillPlaceables.maxOfOrNull { it.width } ?: 0
            val verticalInsetPx = CHART_VERTICAL_INSET.toPx()
            val trackHeight = (height - 2f * verticalInsetPx).coerceAtLeast(1f)
            // A zero or inverted value range falls back to 1 to avoid dividing by zero.
            val pillValueRange = (maxValue - minValue).let { if (it > 0f) it else 1f }
            layout(width, height) {
                val flippedX = guideX + gap
                // The side is chosen from the widest pill, so the label and all pills flip
                // together.
                val pillRight = flippedX + maxPillWidth <= width
                fun pillX(pillWidth: Int) = (if (pillRight) flippedX else guideX - gap - pillWidth)
                    .roundToInt().coerceIn(0, (width - pillWidth).coerceAtLeast(0))
                labelPlaceable.placeRelative(pillX(labelPlaceable.width), 0)
                // Value maps to a centered y on the inset track. With min 0, max 100, value 75,
                // height 224px and inset 12px, the track is 200px, so the center is 12 + 0.25 ×
                // 200 = 62 and y = 62 minus half the pill height.
                val ys = FloatArray(pillPlaceables.size) { index ->
                    val y = verticalInsetPx +
                        (1f - (entries[index].value - minValue) / pillValueRange) * trackHeight
                    (y - pillPlaceables[index].height / 2f)
                }
                if (ys.isNotEmpty()) {
                    val labelBottom = labelPlaceable.height + verticalSpacing
                    ys[0] = ys[0].coerceAtLeast(labelBottom)
                }
                // Forward pass keeps each pill at least the spacing below the one above it.
                // Entries are sorted highest value first, so this order matches top-to-bottom.
                for (index in 1 until ys.size) {
                    ys[index] = ys[index].coerceAtLeast(
                        ys[index - 1] + pillPlaceables[index - 1].height + verticalSpacing
                    )
                }
                if (ys.isNotEmpty()) {
                    val last = ys.lastIndex
                    ys[last] = ys[last].coerceAtMost(height.toFloat() - pillPlaceables[last].height)
                }
                // Backward pass runs after the forward one, so when the pills can't all fit,
                // keeping the last pill inside the overlay wins over the gap below the time label.
                for (index in ys.lastIndex - 1 downTo 0) {
                    ys[index] = ys[index].coerceAtMost(
                        ys[index + 1] - pillPlaceables[index].height - verticalSpacing
                    )
                }
                pillPlaceables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(pillX(placeable.width), ys[index].roundToInt())
                }
            }
        }
    }
    Layout(
        modifier = modifier.clipToBounds(),
        measurePolicy = scrubPolicy,
        content = {
            ChartAxisLabel(label = timeLabel)
            entries.forEach { entry -> ScrubPill(entry = entry) }
        }
    )
}

@Composable
private fun ScrubPill(entry: ScrubEntry, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(entry.color)
            .padding(
                horizontal = AppTheme.dimensions.tinySpacing,
                vertical = AppTheme.dimensions.smallestSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = entry.name,
            color = Color.White,
            style = AppTheme.typography.caption2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = SCRUB_PILL_NAME_MAX_WIDTH)
        )
        Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
        Text(
            text = formatPercent(entry.value),
            color = Color.White,
            style = AppTheme.typography.caption2,
            fontWeight = FontWeight.Bold
        )
    }
}
