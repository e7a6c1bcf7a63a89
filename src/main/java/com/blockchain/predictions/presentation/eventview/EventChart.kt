package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

/**
 * Every line is resampled to this many points before animating, whatever its raw point count.
 */
private const val NORMALISED_POINTS = 100

val CHART_HEIGHT = 220.dp

val Y_AXIS_WIDTH = 40.dp

/**
 * Renders the price chart: one line per [ChartLine], animated from the previously shown data to the new data.
 *
 * Layout: the chart canvas with its scrub overlay and the Y-axis tick labels in a trailing strip,
 * and the X-axis time labels in a bottom strip.
 * The Y-axis strip width is measured from the current ticks so it fits its labels, with [Y_AXIS_WIDTH] as the minimum.
 */
@Composable
private fun PriceChart(lines: List<ChartLine>, interval: PriceHistoryInterval, modifier: Modifier = Modifier) {
    // Derived data is remembered per lines instance.
    val allValues = remember(lines) { lines.flatMap { line -> line.points.map { it.value } } }
    val allXValues = remember(lines) { lines.flatMap { line -> line.points.map { it.timestamp } } }

    val (yMin, yMax) = remember(lines) { chartWindow(allValues) }
    // With no points, both ends of the time range are 0.
    val xStart = remember(lines) { allXValues.minOrNull() ?: 0L }
    val xEnd = remember(lines) { allXValues.maxOrNull() ?: 0L }

    // In inspection mode the chart jumps straight to the new data without animating.
    val inspectionMode = LocalInspectionMode.current

    // Normalise: each line resampled to a fixed number of points.
    val targetCurves = remember(lines) { lines.map { line -> resampleTo(line.points.map { it.value }, NORMALISED_POINTS) } }

    // Y-axis grid ticks between yMin and yMax.
    val targetTicks = remember(yMin, yMax) { yAxisTickValues(yMin, yMax) }

    // X-axis time labels derived from the timestamp range.
    val targetXTicks = remember(xStart, xEnd) { xAxisTicks(xStart, xEnd) }

    // Initialise all animation state to the target values so the chart renders
    // statically on first composition. The Animatable starts at 1f
    // (animation complete) so no animation fires until data actually changes.
    var currentCurves by remember { mutableStateOf(targetCurves) }
    var previousCurves by remember { mutableStateOf(targetCurves) }
    var currentYMin by remember { mutableFloatStateOf(yMin) }
    var previousYMin by remember { mutableFloatStateOf(yMin) }
    var currentYMax by remember { mutableFloatStateOf(yMax) }
    var previousYMax by remember { mutableFloatStateOf(yMax) }

    // Y-axis label lists: previous is the outgoing set, current is the incoming set.
    var previousTicks by remember { mutableStateOf(targetTicks) }
    var currentTicks by remember { mutableStateOf(targetTicks) }

    // Timestamp range of the x axis.
    // Crossfaded between old and new ranges during data transitions.
    var currentMinTs by remember { mutableDoubleStateOf(xStart.toDouble()) }
    var previousMinTs by remember { mutableDoubleStateOf(xStart.toDouble()) }
    var currentMaxTs by remember { mutableDoubleStateOf(xEnd.toDouble()) }
    var previousMaxTs by remember { mutableDoubleStateOf(xEnd.toDouble()) }

    // X-axis label lists: previous is the outgoing set (fading out), current is the incoming set (fading in).
    var currentXTicks by remember { mutableStateOf(targetXTicks) }
    var previousXTicks by remember { mutableStateOf(targetXTicks) }

    // Used only to detect an interval change on the next data update.
    var previousInterval by remember { mutableStateOf(interval) }

    val transition = remember { Animatable(1f) }
    // The ticks are not keys because they are derived from yMin/yMax and xStart/xEnd, which
    // already are.
    LaunchedEffect(targetCurves, yMin, yMax, xStart, xEnd) {
        // Previews and inspection tools show the final state at once. Setting previous equal to
        // current keeps any later interpolation a no-op.
        if (inspectionMode) {
            previousCurves = targetCurves
            currentCurves = targetCurves
            previousYMin = yMin
            currentYMin = yMin
            previousYMax = yMax
            currentYMax = yMax
            previousTicks = targetTicks
            currentTicks = targetTicks
            previousXTicks = targetXTicks
            currentXTicks = targetXTicks
            previousMinTs = xStart.toDouble()
            currentMinTs = xStart.toDouble()
            previousMaxTs = xEnd.toDouble()
            currentMaxTs = xEnd.toDouble()
            transition.snapTo(1f)
            return@LaunchedEffect
        }
        // Capture the current mid-animation position as the new start point.
        // This avoids a jump if a new target arrives while the previous
        // transition is still in flight.
        previousCurves = lerpLines(previousCurves, currentCurves, transition.value)
        previousYMin = lerp(previousYMin, currentYMin, transition.value)
        previousYMax = lerp(previousYMax, currentYMax, transition.value)
        previousMinTs = previousMinTs + (currentMinTs - previousMinTs) * transition.value
        previousMaxTs = previousMaxTs + (currentMaxTs - previousMaxTs) * transition.value
        // Set the new target for all animated elements.
        currentCurves = targetCurves
        currentYMin = yMin
        currentYMax = yMax
        currentMinTs = xStart.toDouble()
        currentMaxTs = xEnd.toDouble()
        // Capture whether the interval changed before updating the key.
        val intervalChanged = interval != previousInterval
        previousInterval = interval
        // If the interval changed, the outgoing labels are the ones currently
        // shown, so they crossfade to the new ones. Otherwise both sets are
        // the new labels.
        previousTicks = if (intervalChanged) currentTicks else targetTicks
        // When the interval is unchanged, the outgoing and incoming sets are the same list, so the
        // crossfade has no visible effect.
        previousXTicks = if (intervalChanged) currentXTicks else targetXTicks
        currentTicks = targetTicks
        currentXTicks = targetXTicks
        // At progress 0 the drawn values equal the start values just captured, so the restart
        // shows no jump. If a key changes mid-animation, the effect is cancelled and relaunched,
        // which also cancels this animateTo.
        transition.snapTo(0f)
        transition.animateTo(
            targetValue = 1f,
            animationSpec = tween(500),
        )
    }
    // Reading transition.value here recomposes this function on every animation frame. All
    // animated values below are derived from this single progress.
    val chartAnimProgress = transition.value

    val animYMin = lerp(previousYMin, currentYMin, chartAnimProgress)
    val animYMax = lerp(previousYMax, currentYMax, chartAnimProgress)
    val animCurves = lerpLines(previousCurves, currentCurves, chartAnimProgress)
    // Timestamps are interpolated in Double rather than with the Float lerp, since a Float keeps
    // only about seven significant digits and would round large Long timestamps.
    val animMinTs = previousMinTs + (currentMinTs - previousMinTs) * chartAnimProgress
    val animMaxTs = previousMaxTs + (currentMaxTs - previousMaxTs) * chartAnimProgress

    val textMeasurer = rememberTextMeasurer()
    val labelStyle = AppTheme.typography.mini
    val labelPadding = AppTheme.dimensions.smallestSpacing
    val labelDensity = LocalDensity.current
    // Size the Y axis to the widest label it draws. Includes previousTicks so the strip
    // stays wide enough for both the outgoing and incoming label sets during a crossfade — avoids mid-transition width
    // jumps. Clamped to the Y_AXIS_WIDTH floor.
    val labelWidth = remember(previousTicks, currentTicks, labelStyle, labelDensity) {
        // Both tick sets are measured with the text formatted here, e.g. 12.5 becomes "12.50%".
        // With no ticks the width is just the padding, and the floor below applies.
        val maxLabelWidthPx = (previousTicks + currentTicks).maxOfOrNull { value ->
            textMeasurer.measure(text = "%.2f%%".format(value), style = labelStyle).size.width
        } ?: 0
        with(labelDensity) { maxLabelWidthPx.toDp() + labelPadding }
    }
    // The strip never shrinks below Y_AXIS_WIDTH, even when every label is narrower.
    val yAxisWidth = if (labelWidth > Y_AXIS_WIDTH) labelWidth else Y_AXIS_WIDTH

    // Scrub state: pointerInput writes the horizontal fraction while a touch is active and
    // clears it on release.
    var scrubFraction by remember { mutableStateOf<Float?>(null) }

    // Root: vertical stack.
    // Middle row: Canvas + ScrubOverlay [weight] | Y-axis labels [fixed width].
    // Bottom row: X-axis label strip [weight] | spacer matching Y-axis width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CHART_HEIGHT),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Canvas + scrub overlay share the same Box.
            // pointerInput on the Box measures coordinates within this local space,
            // so the scrub fraction maps to the width occupied by the chart only.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(Unit) {
                        // Track the pointer while pressed; clear the fraction on release.
                        awaitEachGesture {
                            val down = awaitFirstDown()
                            // The fraction is the pointer's x over the box width, clamped so a
                            // drag past either edge pins to 0 or 1. Example: x = 150 on a 300 px
                            // box gives 0.5; x = -20 gives 0.
                            scrubFraction = (down.position.x / size.width).coerceIn(0f, 1f)
                            do {
                                val event = awaitPointerEvent()
                                // If the event no longer carries the original pointer, the gesture
                                // ends and the fraction is cleared below.
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                scrubFraction = (change.position.x / size.width).coerceIn(0f, 1f)
                                // Consuming marks the change as handled for other pointer handlers
                                // that see this event.
                                change.consume()
                            } while (change.pressed)
                            // Reached on release or on loss of the pointer, so the overlay and
                            // scan column disappear.
                            scrubFraction = null
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                val primaryColor = appColors.primary
                // Index lookups into lines fall back to the primary color, zero points and not
                // live when lines has no entry at i.
                val chartLines = remember(animCurves, lines) {
                    animCurves.mapIndexed { i, pts ->
                        ChartCanvasLine(
                            color = lines.getOrNull(i)?.color ?: primaryColor,
                            normalizedPoints = pts,
                            totalPoints = lines.getOrNull(i)?.points?.size ?: 0,
                            isLive = lines.getOrNull(i)?.isLive ?: false,
                        )
                    }
                }

                // scanColumnFraction is null when no touch is active.
                ChartCanvas(
                    lines = chartLines,
                    yMin = animYMin,
                    yMax = animYMax,
                    modifier = Modifier
                        .fillMaxSize(),
                    scanColumnFraction = scrubFraction,
                )

                // The overlay uses the displayed (animated) range so the marker lands on the drawn line.
                scrubFraction?.let { fraction ->
                    ScrubOverlay(
                        columnFraction = fraction,
                        yMin = animYMin,
                        yMax = animYMax,
                        minTs = animMinTs,
                        maxTs = animMaxTs,
                        lines = lines,
                        animatedCurves = animCurves,
                        modifier = Modifier
                            .fillMaxSize(),
                    )
                }
            }

            // Y-axis sized to the widest label; placed beside the canvas with the same height
            // so the labels line up with the grid lines.
            ScaleYAxisLabels(
                previousTicks = previousTicks,
                currentTicks = currentTicks,
                progress = chartAnimProgress,
                yMin = animYMin,
                yMax = animYMax,
                modifier = Modifier
                    .width(yAxisWidth)
                    .fillMaxHeight()
                    .padding(start = labelPadding),
            )
        }

        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // X-axis labels span the chart width; the spacer matches the Y-axis strip.
            ScaleXAxisLabels(
                previousTicks = previousXTicks,
                currentTicks = currentXTicks,
                progress = chartAnimProgress,
                minTs = animMinTs,
                maxTs = animMaxTs,
                modifier = Modifier
                    .weight(1f),
            )
            // Matching yAxisWidth keeps the X labels spanning exactly the canvas width above.
            Spacer(modifier = Modifier.width(yAxisWidth))
        }
    }
}
