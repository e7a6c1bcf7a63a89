package com.blockchain.charts.linechart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import com.blockchain.componentlib.theme.AppTheme

/**
 * A price line over time: the entries in the order of their x values, scaled to fill the width and
 * the height less the config's paddings. A drag across the chart reports the nearest entry to
 * [onEntryHighlighted] and its end reports null.
 */
@Composable
fun LineChart(
    modifier: Modifier = Modifier,
    entries: List<ChartEntry>,
    lineChartConfig: LineChartConfig = LineChartConfig(),
    lineColor: Color = AppTheme.colors.primary,
    onEntryHighlighted: ((ChartEntry?) -> Unit)? = null,
) {
    val points = remember(entries) { entries.sortedBy { it.value1 } }
    val progress = remember(points) { Animatable(if (lineChartConfig.isAnimated) 0f else 1f) }
    LaunchedEffect(points) {
        if (lineChartConfig.isAnimated) progress.animateTo(1f, tween(durationMillis = 600))
    }
    var highlighted by remember(points) { mutableStateOf<Int?>(null) }

    Canvas(
        modifier = modifier
            .testTag("LineChart")
            .pointerInput(points) {
                if (onEntryHighlighted == null || points.isEmpty()) return@pointerInput
                fun nearest(x: Float): Int =
                    if (points.size == 1) 0 else (x / size.width * (points.size - 1)).toInt().coerceIn(0, points.size - 1)
                detectDragGestures(
                    onDragStart = { highlighted = nearest(it.x); onEntryHighlighted(points[highlighted!!]) },
                    onDragEnd = { highlighted = null; onEntryHighlighted(null) },
                    onDragCancel = { highlighted = null; onEntryHighlighted(null) },
                    onDrag = { change, _ ->
                        val index = nearest(change.position.x)
                        if (index != highlighted) {
                            highlighted = index
                            onEntryHighlighted(points[index])
                        }
                    }
                )
            }
    ) {
        if (points.isEmpty()) return@Canvas
        val top = lineChartConfig.topPadding * density
        val bottom = size.height - lineChartConfig.bottomPadding * density
        val minX = points.first().value1.toDouble()
        val maxX = points.last().value1.toDouble()
        val minY = points.minOf { it.value2 }.toDouble()
        val maxY = points.maxOf { it.value2 }.toDouble()
        fun offsetOf(entry: ChartEntry): Offset {
            val x = if (maxX == minX) 0.0 else (entry.value1.toDouble() - minX) / (maxX - minX)
            // a flat series is drawn across the middle
            val y = if (maxY == minY) 0.5 else (entry.value2.toDouble() - minY) / (maxY - minY)
            return Offset((x * size.width).toFloat(), (bottom - y * (bottom - top)).toFloat())
        }

        val path = Path()
        points.forEachIndexed { index, entry ->
            val offset = offsetOf(entry)
            if (index == 0) path.moveTo(offset.x, offset.y) else path.lineTo(offset.x, offset.y)
        }
        if (points.size == 1) path.lineTo(size.width, offsetOf(points.first()).y)
        clipRect(right = size.width * progress.value) {
            drawPath(path, color = lineColor, style = Stroke(width = lineChartConfig.lineWidth * density))
        }
        highlighted?.let { index ->
            val offset = offsetOf(points[index])
            drawLine(lineColor.copy(alpha = 0.4f), Offset(offset.x, 0f), Offset(offset.x, size.height), strokeWidth = density)
            drawCircle(lineColor, radius = 4 * density, center = offset)
        }
    }
}
