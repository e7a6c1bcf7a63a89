package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.toPercentOrNull
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.pricehistory.OutcomePriceSeries
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.domain.pricehistory.PricePoint
import com.blockchain.stringResources.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

// Builds a state with ten synthetic daily points per market, grouped by condition id.
internal fun previewChartViewState(markets: List<EventChartMarket>): EventChartViewState =
    EventChartViewState(
        PriceHistoryInterval.All,
        PriceHistoryInterval.entries,
        DataResource.Data(
            markets.groupBy { it.conditionId }.mapValues { (_, group) ->
                group.mapIndexed { i, market ->
                    OutcomePriceSeries(
                        market.outcomeId ?: "${market.conditionId}_$i",
                        market.name,
                        List(10) { j ->
                            PricePoint(
                                j * 86_400L + 1_750_000_000L,
                                (j * 0.02 + 0.4 + i * 0.05).coerceAtMost(0.95),
                                null,
                            )
                        },
                    )
                }
            },
        ),
        0,
        emptyMap(),
    )

internal fun labelRes(interval: PriceHistoryInterval): Int = when (interval) {
    PriceHistoryInterval.Hour -> R.string.predictions_chart_interval_1h
    PriceHistoryInterval.SixHours -> R.string.predictions_chart_interval_6h
    PriceHistoryInterval.Day -> R.string.coinview_chart_tab_day
    PriceHistoryInterval.Week -> R.string.coinview_chart_tab_week
    PriceHistoryInterval.Month -> R.string.coinview_chart_tab_month
    PriceHistoryInterval.All -> R.string.coinview_chart_tab_all
}

// History points followed by live prices, both as percentages.
internal fun chartPoints(series: OutcomePriceSeries?, live: List<LiveOutcomePrice>): List<ChartPoint> =
    series?.points.orEmpty().map { point ->
        ChartPoint(point.timestamp, (point.price * 100.0).toFloat())
    } + live.mapNotNull { price ->
        price.impliedProbability.toPercentOrNull()?.let { percent ->
            ChartPoint(toEpochSeconds(price.timestamp), percent)
        }
    }

internal fun formatPercent(percent: Float): String {
    // Rounds to two decimals first, so 12.345 becomes 1234.5, then 1235, then 12.35.
    val rounded = (percent * 100f).roundToInt() / 100.0
    // Whole values drop the decimals: 50.0 gives "50%", 50.5 gives "50.50%".
    return if (rounded % 1.0 == 0.0) "%.0f%%".format(rounded) else "%.2f%%".format(rounded)
}

// Picks a finer time format for shorter visible spans (in seconds).
internal fun crosshairTimeLabel(epochSeconds: Long, spanSeconds: Long): String {
    val pattern = when {
        // A span of up to one day shows the time only. Up to 365 days adds the date.
        spanSeconds <= 86_400L -> "HH:mm"
        spanSeconds <= 31_536_000L -> "MMM d, HH:mm"
        else -> "MMM yyyy"
    }
    // Uses the device's default locale and time zone, and the input is converted from seconds to
    // milliseconds.
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochSeconds * 1000L))
}

// Steps the hue by the golden angle so neighbouring lines get distinct colors.
internal fun lineColor(i: Int): Color {
    val degrees = (i * COLOR_STEP_DEGREES) % HUE_FULL_CIRCLE
    return Color.hsv(degrees, 0.65f, 0.9f)
}

// Linearly interpolated value at a position in 0..1 along the samples.
internal fun sampleAt(samples: List<Float>, fraction: Float): Float {
    if (samples.isEmpty()) return 0f
    if (samples.size == 1) return samples.first()
    // With 3 samples and fraction 0.75, pos is 1.5, so the result lies halfway between samples[1]
    // and samples[2].
    val pos = fraction.coerceIn(0f, 1f) * (samples.size - 1)
    val lo = pos.toInt()
    // At fraction 1, lo is already the last index, so hi is clamped to it instead of running past
    // the end.
    val hi = (lo + 1).coerceAtMost(samples.lastIndex)
    return samples[lo] + (samples[hi] - samples[lo]) * (pos - lo)
}

internal fun resampleTo(samples: List<Float>, n: Int): List<Float> {
    if (samples.isEmpty()) return List(n) { 0f }
    if (samples.size == 1) return List(n) { samples.first() }
    // The first and last outputs equal the first and last inputs: [0, 10] with n = 3 gives [0, 5,
    // 10].
    val image = samples.size - 1
    return List(n) { i ->
        val pos = i * image.toFloat() / (n - 1)
        val lo = pos.toInt()
        val hi = (lo + 1).coerceAtMost(image)
        samples[lo] + (samples[hi] - samples[lo]) * (pos - lo)
    }
}

internal fun lerpSamples(
    from: List<Float>,
    to: List<Float>,
    fraction: Float,
): List<Float> = List(to.size) { i ->
    val start = from.getOrElse(i) { to[i] }
    start + (to[i] - start) * fraction
}

internal fun lerpLines(
    from: List<List<Float>>,
    to: List<List<Float>>,
    fraction: Float,
): List<List<Float>> = if (fraction == 1f) to else to.mapIndexed { i, target ->
    lerpSamples(from.getOrElse(i) { target }, target, fraction)
}

// Centers the visible range on the data, at least MIN_HALF_RANGE_PERCENT wide on each side
// and never reaching past 0 or MAX_PERCENT.
internal fun chartWindow(lines: List<Float>): Pair<Float, Float> {
    // With no values the whole 0..100 scale is shown.
    if (lines.isEmpty()) return 0f to 100f
    val min = lines.min()
    val max = lines.max()
    val center = (min + max) / 2f
    // The half range is capped by the distance to the nearer bound. Values 98..99 give center 98.5
    // and half range 0.5, so 98..99. A flat line at 0.2 gives half range 0.2, so 0..0.4 instead of
    // dipping below 0.
    val halfRange = minOf(
        maxOf((max - min) / 2f, MIN_HALF_RANGE_PERCENT),
        minOf(center, MAX_PERCENT - center),
    )
    return center - halfRange to center + halfRange
}

@Composable
private fun ChartCanvas(
    lines: List<ChartCanvasLine>,
    ymin: Float,
    ymax: Float,
    modifier: Modifier = Modifier,
    highlightX: Float? = null,
) {
    val colors = appColors
    val dotColor = colors.body
    val rippleBase = colors.background
    val axisLine = colors.muted
    // Progress runs linearly from 0 to 1 every 1.6 s and restarts, driving every ripple in step.
    val transition = rememberInfiniteTransition(label = "liveRipple")
    val ripple by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "liveRippleProgress",
    )
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        val range = chartRange(ymax, ymin)
        fun x(i: Int, n: Int): Float =
            if (n > 1) w * i / (n - 1) else w / 2f
        // ymax maps to the top edge (0) and ymin to the bottom edge (h).
        fun y(value: Float): Float = h * ((ymax - value) / range)
        fun alpha(i: Int, n: Int): Float =
            LEAD_TRAIL_ALPHA + (FULL_ALPHA - LEAD_TRAIL_ALPHA) * (1f - i.toFloat() / (n - 1))

        // The range is inclusive, so GridLineCount + 1 lines are drawn, including the top and
        // bottom edges.
        for (i in 0..GridLineCount) {
            val gy = h * i / GridLineCount
            drawLine(
                color = axisLine,
                start = Offset(0f, gy),
                end = Offset(w, gy),
                strokeWidth = GridStrokeWidth.toPx(),
            )
        }
        lines.forEachIndexed { k, line ->
            val n = line.samples.size
            if (n > 0) {
                val stroke = Stroke(width = LineStrokeWidth.toPx())
                val xAt: (Int) -> Float = { i -> x(i, n) }
                val yAt: (Int) -> Float = { i -> y(line.samples[i]) }
                // An explicit line color takes precedence over the generated palette.
                val lineColor = line.color ?: lineColor(k)
                drawPath(linePath(n, xAt, yAt), lineColor, 1f, stroke)
                if (line.contestWhiteLine > 0) {
                    // Passes contestWhiteLine as the point count, so the white stroke covers only
                    // the leading samples.
                    drawPath(linePath(line.contestWhiteLine, xAt, yAt), Color.White, alpha(k, lines.size), stroke)
                }
            }
        }
        if (highlightX != null) {
            drawLine(
                color = dotColor.copy(alpha = CrosshairAlpha),
                start = Offset(highlightX, 0f),
                end = Offset(highlightX, h),
                strokeWidth = CrosshairWidth.toPx(),
            )
            lines.forEachIndexed { k, line ->
                val n = line.samples.size
                if (n > 0) {
                    val i = nearestIndex(highlightX, n, w) { line.samples[it] }
                    val center = Offset(x(i, n), y(line.samples[i]))
                    val rw = ReadyRipplePadding.toPx()
                    // A background disc sits under each ripple so the grid and lines don't show
                    // through it.
                    drawCircle(
                        color = rippleBase,
                        radius = ReadyRingStroke.toPx() + rw,
                        center = center,
                    )
                    val rippleColor = line.color ?: lineColor(k)
                    drawLiveRipple(center, rippleColor, rippleBase, ripple)
                }
            }
        }
    }
}

// Values above ten digits are taken as milliseconds.
internal fun toEpochSeconds(timestamp: Long): Long =
    if (timestamp > MS_THRESHOLD) timestamp / MILLIS_PER_SECOND else timestamp

private const val HUE_FULL_CIRCLE = 360f
private const val COLOR_STEP_DEGREES = 137.508f
private const val MIN_HALF_RANGE_PERCENT = 0.5f
private const val MAX_PERCENT = 100f
/**
 * For example, 1_750_000_000_000 exceeds this value and becomes 1_750_000_000 seconds.
 */
private const val MS_THRESHOLD = 9_999_999_999L
private const val MILLIS_PER_SECOND = 1000L
private const val LEAD_TRAIL_ALPHA = 0.35f
private const val FULL_ALPHA = 1f
