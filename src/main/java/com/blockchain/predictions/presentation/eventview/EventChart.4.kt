package com.blockchain.predictions.presentation.eventview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.predictions.domain.events.toPercentOrNull
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import kotlin.math.roundToInt

@Preview(showBackground = true)
@Composable
private fun PreviewMultiMarketPriceChart() {
    // Sorted by percent, highest first, so the legend and the chart get the same order.
    val lines = listOf(
        previewLine(
            "July 1",
            "40%",
            lineColor(0),
            listOf(5f, 7f, 6f, 12f, 18f, 15f, 22f, 30f, 28f, 35f, 40f),
        ),
        previewLine(
            "June 30",
            "12%",
            lineColor(1),
            listOf(40f, 35f, 38f, 30f, 25f, 28f, 20f, 18f, 22f, 15f, 12f),
        ),
        previewLine(
            "July 2",
            "31%",
            lineColor(2),
            listOf(20f, 22f, 19f, 24f, 21f, 26f, 23f, 27f, 25f, 29f, 31f),
        ),
    ).sortedByDescending { it.value.toPercentOrNull() }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ChartLegend(lines)
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        PriceChart(
            lines,
            interval = PriceHistoryInterval.All,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun ScaleXAxisLabels(
    fromTicks: List<XAxisTick>,
    toTicks: List<XAxisTick>,
    progress: Float,
    minTimestamp: Double,
    maxTimestamp: Double,
    modifier: Modifier = Modifier,
) {
    // Cross-fade: old ticks fade out while new ticks fade in
    val layoutLabels = if (fromTicks == toTicks) {
        // Identical tick sets are shown once at full opacity instead of twice.
        toTicks.map { it to 1f }
    } else {
        // Content emits labels in this same order, so the measurable at index i matches
        // layoutLabels[i] in the placement loop.
        fromTicks.map { it to 1f - progress } + toTicks.map { it to progress }
    }

    Layout(
        modifier = modifier.clipToBounds(),
        measurePolicy = remember(layoutLabels, minTimestamp, maxTimestamp) {
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                val width = constraints.maxWidth
                // Height is the tallest label, or 0 when there are no labels.
                val height = placeables.maxOfOrNull { it.height } ?: 0
                // An empty or inverted time span falls back to 1 so the division stays finite.
                val range = (maxTimestamp - minTimestamp).takeIf { it > 0 } ?: 1.0
                layout(width, height) {
                    // Center each label on its timestamp, kept inside the bounds
                    placeables.forEachIndexed { index, placeable ->
                        val tick = layoutLabels[index].first
                        // Maps the timestamp to a pixel offset and centers the label on it, then
                        // clamps it inside the width. For example, with a span of 0..100, a tick
                        // at 50, width 300 and a 40 px label, x = 150 - 20 = 130, kept within
                        // 0..260.
                        val x = (((tick.timestamp - minTimestamp) / range).toFloat() * width - placeable.width / 2f)
                            .roundToInt()
                            .coerceIn(0, (width - placeable.width).coerceAtLeast(0))
                        placeable.placeRelative(x, 0)
                    }
                }
            }
        },
        content = {
            layoutLabels.forEach { (tick, alpha) ->
                ChartAxisLabel(
                    tick.label,
                    modifier = Modifier.alpha(alpha),
                )
            }
        },
    )
}
