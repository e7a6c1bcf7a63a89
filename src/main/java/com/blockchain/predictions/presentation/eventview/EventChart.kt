/*
 * Draws a prediction event's price history as animated multi-line chart with a legend, a scrub
 * overlay and an interval selector. EventChartContent matches each market to a price series and
 * its live ticks, building one ChartLine per match. It then shows a shimmer, an error message or
 * PriceChart, depending on the load state. PriceChart resamples every line onto one shared time
 * grid and derives the value window and axis ticks. A single Animatable then moves curves, ranges
 * and labels from the shown state to the new one. A press-and-drag on the canvas sets a scrub
 * fraction, which the canvas and ScrubOverlay both read to show the time and each line's value at
 * that point.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.conditional
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.predictions.domain.events.toPercentOrNull
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.pricehistory.OutcomePriceSeries
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.domain.pricehistory.PricePoint
import com.blockchain.predictions.presentation.components.toColorOrNull
import com.blockchain.stringResources.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Every line is resampled to exactly this many samples, so lerpLines can blend old and new curves
 * index by index even when their raw point counts differ.
 */
private const val NORMALISED_POINTS = 100


/**
 * Floor for the trailing Y-axis strip; PriceChart widens the strip when measured labels plus
 * padding need more, and the bottom spacer copies the same width.
 */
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
    // Timestamps from every line; their min and max form one shared x range, so all lines are
    // resampled on the same time grid and line up horizontally.
    val allXValues = remember(lines) { lines.flatMap { line -> line.points.map { it.timestamp } } }

    // One window for all lines together, e.g. values spanning 20..40 give 20 to 40; an empty chart
    // gets 0 to 100.
    val (yMin, yMax) = remember(lines) { chartWindow(allValues) }
    // With no points both ends become 0, so xAxisTicks returns no labels and resampleByTime falls
    // back to index-based resampling.
    val xStart = remember(lines) { allXValues.minOrNull() ?: 0L }
    val xEnd = remember(lines) { allXValues.maxOrNull() ?: 0L }

    // In inspection mode the chart jumps straight to the new data without animating.
    val inspectionMode = LocalInspectionMode.current

    // Normalise: each line resampled to a fixed number of points.
    val targetCurves = remember(lines) { lines.map { line -> resampleByTime(line.points, xStart, xEnd, NORMALISED_POINTS) } }

    // Y-axis grid ticks between yMin and yMax.
    val targetTicks = remember(yMin, yMax) { yAxisTickValues(yMin, yMax) }

    // X-axis time labels derived from the timestamp range.
    val targetXTicks = remember(xStart, xEnd) { xAxisTicks(xStart, xEnd) }

    // Initialise all animation state to the target values so the chart renders
    // statically on first composition. The Animatable starts at 1f
    // (animation complete) so no animation fires until data actually changes.
    var currentCurves by remember { mutableStateOf(targetCurves) }
    // previous* hold where the animation starts and current* where it ends; the drawn value at
    // progress p is previous + (current - previous) * p.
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
    // Kept as Double because the blended range is passed straight to ScaleXAxisLabels and
    // ScrubOverlay, which take Double timestamps.
    var previousMinTs by remember { mutableDoubleStateOf(xStart.toDouble()) }
    var currentMaxTs by remember { mutableDoubleStateOf(xEnd.toDouble()) }
    var previousMaxTs by remember { mutableDoubleStateOf(xEnd.toDouble()) }

    // X-axis label lists: previous is the outgoing set (fading out), current is the incoming set (fading in).
    var currentXTicks by remember { mutableStateOf(targetXTicks) }
    var previousXTicks by remember { mutableStateOf(targetXTicks) }

    // Remembered only so the effect below can tell whether the interval switched since the last
    // data change.
    var previousInterval by remember { mutableStateOf(interval) }

    // One progress value from 0 to 1 drives every animated element; starting at 1 means the first
    // frame shows the target with no animation.
    val transition = remember { Animatable(1f) }
    // Re-runs when the resampled curves or either range changes; a new run cancels the running
    // animateTo, leaving transition.value mid-way for the capture step below to use.
    LaunchedEffect(targetCurves, yMin, yMax, xStart, xEnd) {
        // Previews get every previous and current value set equal and progress snapped to 1, so
        // the static frame shows the final data.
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
        // The same blend written out by hand because the timestamps are Double and lerp here takes
        // Float.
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
        previousXTicks = if (intervalChanged) currentXTicks else targetXTicks
        currentTicks = targetTicks
        currentXTicks = targetXTicks
        // Snapping to 0 after all state is set makes the first frame show exactly the captured
        // start state; the tween then runs 500 ms to 1.
        transition.snapTo(0f)
        transition.animateTo(
            targetValue = 1f,
            animationSpec = tween(500),
        )
    }
    // Reading transition.value here recomposes PriceChart on every animation frame, so the blended
    // values below are recomputed each frame.
    val chartAnimProgress = transition.value

    val animYMin = lerp(previousYMin, currentYMin, chartAnimProgress)
    val animYMax = lerp(previousYMax, currentYMax, chartAnimProgress)
    // lerpLines returns currentCurves itself at progress 1, so once settled the chartLines
    // remember key stays the same instance.
    val animCurves = lerpLines(previousCurves, currentCurves, chartAnimProgress)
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
        // Formats ticks the same way ScaleYAxisLabels does and uses the same mini style, so the
        // measured width matches the drawn labels.
        val maxLabelWidthPx = (previousTicks + currentTicks).maxOfOrNull { value ->
            textMeasurer.measure(text = "%.2f%%".format(value), style = labelStyle).size.width
        } ?: 0
        // Pixels to dp plus the start padding ScaleYAxisLabels applies, e.g. a 90 px label at
        // density 2 becomes 45.dp plus that padding.
        with(labelDensity) { maxLabelWidthPx.toDp() + labelPadding }
    }
    // Never narrower than Y_AXIS_WIDTH.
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
        // Canvas and Y labels both fill this fixed-height row, so they share one vertical mapping
        // and tick labels sit level with the drawn values.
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
                            // The fraction is the touch x over the box width, clamped, e.g. a
                            // press at 150 px in a 300 px box gives 0.5.
                            val down = awaitFirstDown()
                            scrubFraction = (down.position.x / size.width).coerceIn(0f, 1f)
                            do {
                                val event = awaitPointerEvent()
                                // If the tracked pointer no longer appears in an event, the loop
                                // ends as though it were released.
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                scrubFraction = (change.position.x / size.width).coerceIn(0f, 1f)
                                // Consuming the move marks it as handled for other gesture
                                // handlers that check consumption.
                                change.consume()
                            } while (change.pressed)
                            // After release or loss of the pointer, null removes the overlay and
                            // the canvas anchor.
                            scrubFraction = null
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                val primaryColor = appColors.primary
                // Built per animated curve and matched to lines by index; any index missing from
                // lines falls back to the primary color, a zero point count and not live.
                val chartLines = remember(animCurves, lines) {
                    animCurves.mapIndexed { i, pts ->
                        ChartCanvasLine(
                            color = lines.getOrNull(i)?.color ?: primaryColor,
                            samples = pts,
                            valueCount = lines.getOrNull(i)?.points?.size ?: 0,
                            isLive = lines.getOrNull(i)?.isLive ?: false,
                        )
                    }
                }

                // The canvas gets the animated window, so curves and the range move together
                // during a transition.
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
                        fraction = fraction,
                        minValue = animYMin,
                        maxValue = animYMax,
                        startTime = animMinTs,
                        endTime = animMaxTs,
                        lines = lines,
                        samples = animCurves,
                        modifier = Modifier
                            .fillMaxSize(),
                    )
                }
            }

            // Y-axis sized to the widest label; placed beside the canvas with the same height
            // so the labels line up with the grid lines.
            ScaleYAxisLabels(
                fromValues = previousTicks,
                toValues = currentTicks,
                animationProgress = chartAnimProgress,
                min = animYMin,
                max = animYMax,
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
                fromTicks = previousXTicks,
                toTicks = currentXTicks,
                progress = chartAnimProgress,
                minTimestamp = animMinTs,
                maxTimestamp = animMaxTs,
                modifier = Modifier
                    .weight(1f),
            )
            // Same width as the Y-axis strip, so the label strip spans exactly the canvas width
            // and tick positions match canvas x.
            Spacer(modifier = Modifier.width(yAxisWidth))
        }
    }
}

/**
 * Shared by the chart row, the shimmer and the error box, so the chart area keeps the same height
 * across load states.
 */
val CHART_HEIGHT = 220.dp

/**
 * Builds one ChartLine per market with a matching series, sorts them by displayed value from
 * highest to lowest, and picks the chart body from the price history's load state.
 */
@Composable
internal fun EventChartContent(
    markets: List<EventChartMarket>,
    state: EventChartViewState,
    onIntervalSelected: (PriceHistoryInterval) -> Unit,
    modifier: Modifier = Modifier,
) {
    val primaryColor = AppColors.primary
    val isLight = AppTheme.colors.isLight
    // Markets absent from the price history, or with no matching series, are dropped; when there
    // is no data the list is empty.
    val lines = state.priceHistory.dataOrNull()?.let { seriesByMarket ->
        markets.mapIndexedNotNull { index, market ->
            val seriesList = seriesByMarket[market.conditionId] ?: return@mapIndexedNotNull null
            // Match by outcome id first, then by name; markets without an outcome use the featured outcome
            val series = if (market.outcomeId != null) {
                // An outcome id match wins; otherwise a series whose name equals the market name,
                // ignoring case, is used.
                seriesList.firstOrNull { it.outcomeId == market.outcomeId }
                    ?: seriesList.firstOrNull { it.name.equals(market.name, ignoreCase = true) }
            } else {
                // An out-of-range featured index falls back to the first series.
                seriesList.getOrNull(state.featuredOutcomeIndex) ?: seriesList.firstOrNull()
            } ?: return@mapIndexedNotNull null
            // By operator precedence the dark theme uses chartColorDark and falls back to
            // chartColor when it is null; the light theme always uses chartColor.
            val colorHex = if (isLight) market.chartColor else market.chartColorDark ?: market.chartColor
            // Key for the live ticks map; the market's own outcome id takes priority over the
            // series' id.
            val outcomeId = market.outcomeId ?: series.outcomeId
            // A hex that does not parse to a color falls back to primary for a single market, else
            // lineColor of the market's index before sorting. Values that do not parse to a
            // percent sort last.
            ChartLine(
                market.name,
                market.value,
                colorHex.toColorOrNull() ?: if (markets.size == 1) primaryColor else lineColor(index),
                chartPoints(series, state.liveTicks[outcomeId] ?: emptyList()),
                market.isLive,
            )
        }.sortedByDescending { it.value.toPercentOrNull() ?: Float.NEGATIVE_INFINITY }
    } ?: emptyList()
    // The legend appears only when two or more lines are shown.
    val showLegend = lines.size > 1
    // Keeps the last multi-line set so the legend still has content while it animates out
    var legendLines by remember { mutableStateOf(lines) }
    if (showLegend) {
        legendLines = lines
    }
    Column(modifier = modifier.fillMaxWidth()) {
        AnimatedVisibility(
            visible = showLegend,
            enter = fadeIn(tween(150)) + expandVertically(tween(150)),
            exit = fadeOut(tween(150)) + shrinkVertically(tween(150)),
        ) {
            ChartLegend(legendLines)
        }
        // In the Data state the chart is taller than CHART_HEIGHT by the spacer and x-axis row, so
        // switching from Loading or Error animates that difference.
        Box(modifier = Modifier.animateContentSize(tween(150))) {
            when (state.priceHistory) {
                is DataResource.Loading -> ShimmerLoadingBox(
                    Modifier
                        .fillMaxWidth()
                        .height(CHART_HEIGHT)
                )
                is DataResource.Error -> ChartMessage(
                    text = stringResource(R.string.common_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CHART_HEIGHT),
                )
                is DataResource.Data -> PriceChart(lines, state.selectedInterval)
            }
        }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        IntervalSelector(state.availableIntervals, state.selectedInterval, onIntervalSelected)
    }
}

/**
 * Centered text in a box whose size comes from the caller, here CHART_HEIGHT, so the message takes
 * the chart's place.
 */
@Composable
private fun ChartMessage(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = AppColors.body,
            style = AppTheme.typography.paragraph2,
        )
    }
}

/**
 * One dot, name and optional value per line in a horizontally scrollable row, so many lines scroll
 * instead of wrapping.
 */
@Composable
private fun ChartLegend(
    chartLines: List<ChartLine>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        chartLines.forEach { line ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Colored dot identifying the line
                Box(
                    modifier = Modifier
                        .size(AppTheme.dimensions.tinySpacing)
                        .clip(CircleShape)
                        .background(line.color)
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                Text(
                    text = line.name,
                    color = appColors.body,
                    style = AppTheme.typography.caption2
                )
                val value = line.value
                if (value != null) {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    Text(
                        text = value,
                        color = appColors.title,
                        style = AppTheme.typography.caption4
                    )
                }
            }
        }
    }
}

/**
 * Shows the legend for the lines held in the passed state plus a small spacer; reading .value
 * means it recomposes when that state changes.
 */
@Composable
private fun AnimatedVisibilityScope.eventChartContentColumn(
    chartContentState: MutableState<List<ChartLine>>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChartLegend(chartLines = chartContentState.value)
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
    }
}

/**
 * One clickable label per interval, spread evenly across the row; clicking any label, including
 * the selected one, passes its interval to onIntervalSelected.
 */
@Composable
private fun IntervalSelector(
    list: List<PriceHistoryInterval>,
    interval: PriceHistoryInterval,
    onIntervalSelected: (PriceHistoryInterval) -> Unit,
    modifier: Modifier = Modifier,
) {
    val selectedColor = appColors.backgroundSecondary
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEach {
            val isSelected = it == interval
            // Clip comes before background so the selected highlight is rounded, and padding comes
            // last so the click target and highlight cover the padded area.
            val itemMod = Modifier.clip(AppTheme.shapes.large)
                .conditional(isSelected) {
                    background(selectedColor)
                }
                .clickableNoEffect(onClick = { onIntervalSelected(it) })
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallestSpacing
                )

            Text(
                text = stringResource(labelRes(it)),
                style = AppTheme.typography.paragraph2,
                modifier = itemMod,
                color = if (isSelected) appColors.title else appColors.body
            )
        }
    }
}

/**
 * Three sample lines sorted the same way EventChartContent sorts them, to show the legend and
 * multi-line chart together.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewMultiMarketPriceChart() {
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

/**
 * Places time labels along the chart width, crossfading the outgoing and incoming tick sets by the
 * animation progress.
 */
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
        // Equal lists mean nothing changed, so a single set is drawn at full opacity instead of
        // two overlapping sets.
        toTicks.map { it to 1f }
    } else {
        // Outgoing labels fade out as incoming labels fade in; this combined list's order matches
        // the measurables order, which the placement loop relies on.
        fromTicks.map { it to 1f - progress } + toTicks.map { it to progress }
    }

    Layout(
        modifier = modifier.clipToBounds(),
        measurePolicy = remember(layoutLabels, minTimestamp, maxTimestamp) {
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                val width = constraints.maxWidth
                val height = placeables.maxOfOrNull { it.height } ?: 0
                // An empty or inverted range becomes 1 so the division below stays finite.
                val range = (maxTimestamp - minTimestamp).takeIf { it > 0 } ?: 1.0
                layout(width, height) {
                    // Center each label on its timestamp, kept inside the bounds
                    placeables.forEachIndexed { index, placeable ->
                        val tick = layoutLabels[index].first
                        // Centers the label on its time and clamps it inside the strip, e.g. width
                        // 300, range 100, tick at 50, label 40 wide gives x 130; a tick at the
                        // start gives -20, clamped to 0.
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

/**
 * Top and bottom inset inside the chart height where the value axis begins and ends;
 * ScaleYAxisLabels and ScrubOverlay both map values inside it.
 */
val CHART_VERTICAL_INSET = 12.dp

// Draws the scale labels along the vertical axis, cross-fading the old and new tick values
// by the animation progress and placing each label at its scaled height.
@Composable
private fun ScaleYAxisLabels(
    fromValues: List<Float>,
    toValues: List<Float>,
    animationProgress: Float,
    min: Float,
    max: Float,
    modifier: Modifier = Modifier
) {
    // Same crossfade scheme as the x-axis labels: one full-opacity set when the lists match,
    // otherwise outgoing and incoming sets with complementary alpha.
    val animateValues = if (fromValues == toValues) toValues.map { it to 1f } else {
        fromValues.map { it to 1f - animationProgress } +
            toValues.map { it to animationProgress }
    }

    Layout(
        modifier = modifier.clipToBounds(),
        content = {
            animateValues.forEach { (x, alpha) ->
                ChartAxisLabel(
                    "%.2f%%".format(x),
                    Modifier.alpha(alpha)
                )
            }
        },
        measurePolicy = remember(min, max, animateValues) {
            MeasurePolicy { measurables, constraints ->
                val spacers = measurables.map { measurable ->
                    measurable.measure(
                        constraints.copy(
                            minHeight = 0,
                            minWidth = 0
                        )
                    )
                }

                val insetPx = CHART_VERTICAL_INSET.toPx()
                // Height left for values after the inset is taken from the top and the bottom.
                val innerHeight = constraints.maxHeight.toFloat() - (insetPx.toFloat() * 2)
                val range = (max - min).takeIf { it > 0 } ?: 1f

                layout(constraints.maxWidth, constraints.maxHeight) {
                    spacers.forEachIndexed { i, spacer ->
                        val obj = animateValues[i].first - min
                        // Higher values sit higher, e.g. max height 224 px, inset 12 px gives an
                        // inner height of 200; with min 20 and max 40 a value of 30 lands at 12 +
                        // 200 * 0.5 = 112.
                        val y = insetPx.toFloat() + innerHeight * (1 - (obj / range))
                        // Right-aligned in the strip and centered on y; outgoing labels that fall
                        // outside the new range are cut off by clipToBounds.
                        spacer.placeRelative(
                            x = constraints.maxWidth - spacer.width,
                            y = (y - spacer.height / 2f).roundToInt()
                        )
                    }
                }
            }
        }
    )
}

/**
 * ScrubOverlay spreads the scrub position over the width minus this radius when it places the time
 * label and pills.
 */
private val CHART_LIVE_RIPPLE_RADIUS = 10.dp

// Horizontal gap between the scrub position and the pills, and the minimum vertical
// spacing between stacked pills (and below the time label).
private val SCRUB_PILL_GAP = 8.dp
private val SCRUB_PILL_SPACING = 4.dp
/**
 * Longer line names in a pill are cut with an ellipsis at this width so the value stays visible.
 */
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
    // Time at the scrub point is start + fraction * range; the range also picks how detailed the
    // time label is.
    val range = endTime - startTime
    val timeLabel = crosshairTimeLabel((startTime + fraction * range).toLong(), range.toLong())
    // A pill is made only for a line whose animated samples and raw points both number two or
    // more, valued at the scrub fraction. Sorting from highest to lowest puts the highest value on
    // top.
    val entries = lines.mapIndexedNotNull { index, line ->
        val set = samples.getOrNull(index)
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
        // The first measurable is the time label and the rest are pills, in the order the content
        // lambda emits them.
        MeasurePolicy { measurables, constraints ->
            val relaxed = constraints.copy(minWidth = 0, minHeight = 0)
            val labelPlaceable = measurables.first().measure(relaxed)
            val pillPlaceables = measurables.drop(1).map { it.measure(relaxed) }
            val width = constraints.maxWidth
            val height = constraints.maxHeight
            val availableRipple = CHART_LIVE_RIPPLE_RADIUS.toPx()
            // Positions run over the width minus the ripple radius, and never less than 1 px.
            val pillTrackWidth = (width - availableRipple).coerceAtLeast(1f)
            val guideX = fraction * pillTrackWidth
            val gap = SCRUB_PILL_GAP.toPx()
            val verticalSpacing = SCRUB_PILL_SPACING.toPx()
            val maxPillWidth = pillPlaceables.maxOfOrNull { it.width } ?: 0
            val verticalInsetPx = CHART_VERTICAL_INSET.toPx()
            val trackHeight = (height - 2f * verticalInsetPx).coerceAtLeast(1f)
            val pillValueRange = (maxValue - minValue).let { if (it > 0f) it else 1f }
            layout(width, height) {
                // All pills and the label share one side: right of the guide if the widest pill
                // fits, else left, e.g. width 300, guide 280, gap 8, widest pill 60 gives 348 >
                // 300, so they go left at 280 - 8 - width.
                val flippedX = guideX + gap
                val pillRight = flippedX + maxPillWidth <= width
                fun pillX(pillWidth: Int) = (if (pillRight) flippedX else guideX - gap - pillWidth)
                    .roundToInt().coerceIn(0, (width - pillWidth).coerceAtLeast(0))
                labelPlaceable.placeRelative(pillX(labelPlaceable.width), 0)
                // Top edge of each pill, centering it on its value with the same inset mapping
                // used for the Y labels.
                val ys = FloatArray(pillPlaceables.size) { index ->
                    val y = verticalInsetPx +
                        (1f - (entries[index].value - minValue) / pillValueRange) * trackHeight
                    (y - pillPlaceables[index].height / 2f)
                }
                if (ys.isNotEmpty()) {
                    val labelBottom = labelPlaceable.height + verticalSpacing
                    // The top pill is pushed below the time label plus spacing.
                    ys[0] = ys[0].coerceAtLeast(labelBottom)
                }
                // Downward pass: each pill starts at least one spacing below the previous pill's
                // bottom; because entries are sorted from highest value down, the ideal positions
                // already run top to bottom.
                for (index in 1 until ys.size) {
                    ys[index] = ys[index].coerceAtLeast(
                        ys[index - 1] + pillPlaceables[index - 1].height + verticalSpacing
                    )
                }
                if (ys.isNotEmpty()) {
                    val last = ys.lastIndex
                    // The last pill is pulled back inside the bottom edge.
                    ys[last] = ys[last].coerceAtMost(height.toFloat() - pillPlaceables[last].height)
                }
                // Upward pass: pulls earlier pills up so each one still clears the next. When the
                // stack is taller than the overlay this pass runs last and wins, so top pills can
                // rise over the label.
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
    // Content order must stay label first, then pills in entries order, because the policy reads
    // measurables by that order.
    Layout(
        modifier = modifier.clipToBounds(),
        measurePolicy = scrubPolicy,
        content = {
            ChartAxisLabel(text = timeLabel)
            entries.forEach { entry -> ScrubPill(entry = entry) }
        }
    )
}

/**
 * Colored capsule with the line name and its value at the scrub point, in white text on the line's
 * color.
 */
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
        // The name is capped at SCRUB_PILL_NAME_MAX_WIDTH so a long name cannot push the value
        // out.
        Text(
            text = entry.name,
            color = Color.White,
            style = AppTheme.typography.caption2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = SCRUB_PILL_NAME_MAX_WIDTH)
        )
        Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
        // formatPercent drops the decimals for whole values, so pills show, e.g., 40% rather than
        // 40.00%.
        Text(
            text = formatPercent(entry.value),
            color = Color.White,
            style = AppTheme.typography.caption2,
            fontWeight = FontWeight.Bold
        )
    }
}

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

/**
 * Maps each interval to its label string; because the when is an expression over an enum, adding
 * an interval fails to compile until it gets a case here.
 */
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
    // Rounds to two decimals, e.g. 12.345 becomes 12.35 and shows as 12.35%, while 12.004 becomes
    // 12.0 and shows as 12%.
    val rounded = (percent * 100f).roundToInt() / 100.0
    return if (rounded % 1.0 == 0.0) "%.0f%%".format(rounded) else "%.2f%%".format(rounded)
}

// Picks a finer time format for shorter visible spans (in seconds).
internal fun crosshairTimeLabel(epochSeconds: Long, spanSeconds: Long): String {
    // Spans up to 86 400 s show hours and minutes; spans up to 31 536 000 s, the same as
    // YEAR_SECONDS, add month and day; longer spans show month and year.
    val pattern = when {
        spanSeconds <= 86_400L -> "HH:mm"
        spanSeconds <= 31_536_000L -> "MMM d, HH:mm"
        else -> "MMM yyyy"
    }
    // Seconds are turned into milliseconds for Date; the formatter is created on each call and
    // uses the default locale and time zone.
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochSeconds * 1000L))
}

// Steps the hue by the golden angle so neighbouring lines get distinct colors.
internal fun lineColor(i: Int): Color {
    // Wraps the stepped hue into 0..360, e.g. index 3 gives 412.524 mod 360, about 52.5 degrees;
    // saturation and value stay fixed.
    val degrees = (i * COLOR_STEP_DEGREES) % HUE_FULL_CIRCLE
    return Color.hsv(degrees, 0.65f, 0.9f)
}

// Linearly interpolated value at a position in 0..1 along the samples.
internal fun sampleAt(samples: List<Float>, fraction: Float): Float {
    // No samples give 0 and a single sample gives that value, so the indexing below always has two
    // points to blend.
    if (samples.isEmpty()) return 0f
    if (samples.size == 1) return samples.first()
    // Fraction maps onto the sample index range, e.g. samples [10, 20, 30] at fraction 0.75 give
    // pos 1.5, so lo 1, hi 2 and the result is 25.
    val pos = fraction.coerceIn(0f, 1f) * (samples.size - 1)
    val lo = pos.toInt()
    // hi is clamped so fraction 1 gives lo = hi = last index and returns the last sample exactly.
    val hi = (lo + 1).coerceAtMost(samples.lastIndex)
    return samples[lo] + (samples[hi] - samples[lo]) * (pos - lo)
}

/**
 * Resamples by index, not time, into n evenly spaced values with linear interpolation; empty input
 * gives n zeros and a single value is repeated n times.
 */
internal fun resampleTo(samples: List<Float>, n: Int): List<Float> {
    if (samples.isEmpty()) return List(n) { 0f }
    if (samples.size == 1) return List(n) { samples.first() }
    val image = samples.size - 1
    return List(n) { i ->
        val pos = i * image.toFloat() / (n - 1)
        val lo = pos.toInt()
        val hi = (lo + 1).coerceAtMost(image)
        samples[lo] + (samples[hi] - samples[lo]) * (pos - lo)
    }
}

// Samples a line at evenly spaced times across start..end, holding the end values outside its own span.
private fun resampleByTime(points: List<ChartPoint>, start: Long, end: Long, n: Int): List<Float> {
    // Sorting a copy by time lets the single forward cursor below find each interval in order.
    val sorted = points.sortedBy { it.timestamp }
    // Fewer than two points, or an empty time range, cannot be placed on a time grid, so the
    // values are resampled by index instead.
    if (sorted.size < 2 || end <= start) return resampleTo(sorted.map { it.value }, n)
    // The target times only increase, so j only moves forward and the whole pass is linear in the
    // number of points.
    var j = 0
    return List(n) { i ->
        val t = start + (end - start).toDouble() * i / (n - 1)
        // Stops at the second-to-last index so j + 1 is always valid, moving on while the next
        // point is still before t.
        while (j < sorted.lastIndex - 1 && sorted[j + 1].timestamp < t) j++
        val a = sorted[j]
        val b = sorted[j + 1]
        val span = (b.timestamp - a.timestamp).toDouble()
        // Before the line's first point f clamps to 0 and holds the first value; after its last
        // point f clamps to 1 and holds the last value; equal timestamps take the later point.
        val f = if (span > 0) ((t - a.timestamp) / span).coerceIn(0.0, 1.0) else 1.0
        a.value + (b.value - a.value) * f.toFloat()
    }
}

/**
 * Output always has the target's length; indices missing from from start at the target, so they
 * show no movement.
 */
internal fun lerpSamples(
    from: List<Float>,
    to: List<Float>,
    fraction: Float,
): List<Float> = List(to.size) { i ->
    val start = from.getOrElse(i) { to[i] }
    start + (to[i] - start) * fraction
}

/**
 * At fraction 1 the target list itself is returned; a line with no previous curve starts at its
 * target and appears without animation.
 */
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
    // No values give the full 0..100 window.
    if (lines.isEmpty()) return 0f to 100f
    val min = lines.min()
    val max = lines.max()
    val center = (min + max) / 2f
    // At least 0.5 each side of center but never past 0 or 100, e.g. 20..40 gives center 30, half
    // 10, window 20..40; a flat 0.2 gives half min(0.5, 0.2) = 0.2, window 0..0.4.
    val halfRange = minOf(
        maxOf((max - min) / 2f, MIN_HALF_RANGE_PERCENT),
        minOf(center, MAX_PERCENT - center),
    )
    return center - halfRange to center + halfRange
}

/**
 * Canvas wrapper that runs an endless 1.6 s linear 0-to-1 loop and passes it, with the theme
 * colors, the window and the scrub fraction, to chartCanvas.
 */
@Composable
private fun ChartCanvas(
    lines: List<ChartCanvasLine>,
    yMin: Float,
    yMax: Float,
    modifier: Modifier = Modifier,
    scanColumnFraction: Float? = null,
) {
    val colors = appColors
    val transition = rememberInfiniteTransition(label = "liveRipple")
    // The State object itself is passed on as livePulse rather than its current value.
    val ripple = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "liveRippleProgress",
    )
    Canvas(modifier = modifier) {
        chartCanvas(
            maxValue = yMax,
            minValue = yMin,
            anchorFraction = scanColumnFraction,
            lines = lines,
            lineColor = colors.muted,
            livePulse = ripple,
            indicatorColor = colors.body,
            scrubPillBackground = colors.background,
        )
    }
}

// Values above ten digits are taken as milliseconds.
internal fun toEpochSeconds(timestamp: Long): Long =
    if (timestamp > MS_THRESHOLD) timestamp / MILLIS_PER_SECOND else timestamp

private const val HUE_FULL_CIRCLE = 360f
private const val COLOR_STEP_DEGREES = 137.508f
private const val MIN_HALF_RANGE_PERCENT = 0.5f
private const val MAX_PERCENT = 100f
private const val MS_THRESHOLD = 9_999_999_999L
private const val MILLIS_PER_SECOND = 1000L
private const val LEAD_TRAIL_ALPHA = 0.35f
private const val FULL_ALPHA = 1f

/**
 * Five evenly spaced ticks that include both ends of the window; the count must be at least 2
 * because the step divides by count - 1.
 */
private const val Y_AXIS_TICK_COUNT = 5
private const val X_AXIS_TICK_COUNT = 5
private const val DAY_SECONDS = 86_400L
/**
 * Upper bound for the month-and-day format in xAxisTicks; crosshairTimeLabel uses the same value
 * written as a literal.
 */
private const val YEAR_SECONDS = 365L * DAY_SECONDS

/**
 * Single-line axis label in the mini style, the same style PriceChart measures when it sizes the Y
 * strip, so no label wraps wider than measured.
 */
@Composable
private fun ChartAxisLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        style = AppTheme.typography.mini,
        color = appColors.body,
        softWrap = false,
        maxLines = 1,
    )
}

/**
 * Ordered from top to bottom, e.g. window 20..40 gives 40, 35, 30, 25, 20.
 */
internal fun yAxisTickValues(yMin: Float, yMax: Float): List<Float> =
    List(Y_AXIS_TICK_COUNT) { i -> yMax - (yMax - yMin) * i / (Y_AXIS_TICK_COUNT - 1) }

internal fun xAxisTicks(xMinSeconds: Long, xMaxSeconds: Long): List<XAxisTick> {
    // An empty or inverted range has no label positions.
    if (xMaxSeconds <= xMinSeconds) return emptyList()
    val span = xMaxSeconds - xMinSeconds
    // Coarser date labels for wider time spans
    val pattern = when {
        span <= DAY_SECONDS -> "HH:mm"
        span <= YEAR_SECONDS -> "MMM d"
        else -> "MMM yyyy"
    }
    // One formatter for all five labels, using the default locale and time zone.
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    return List(X_AXIS_TICK_COUNT) { i ->
        val at = xMinSeconds + span * i / (X_AXIS_TICK_COUNT - 1)
        XAxisTick(at, format.format(Date(at * 1000L)))
    }
}

/**
 * Single live line drawn in the primary color, with PriceChart used directly and no legend.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewPriceChart() {
    PriceChart(
        lines = listOf(
            previewLine(
                "Yes",
                "40%",
                appColors.primary,
                listOf(5f, 7f, 6f, 12f, 18f, 15f, 22f, 30f, 28f, 35f, 40f),
            ),
        ),
        interval = PriceHistoryInterval.All,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Builds a live ChartLine whose points sit at fixed, evenly spaced timestamps from a fixed start,
 * one per given value.
 */
internal fun previewLine(name: String, price: String, color: Color, cents: List<Float>) = ChartLine(
    name = name,
    value = price,
    color = color,
    points = cents.mapIndexed { i, v -> ChartPoint(1_722_470_400L + i * 2_629_800L, v) },
    isLive = true,
)
