/*
 * Draws a prediction-market price chart and connects the chart composable to its view model.
 * chartCanvas paints dashed grid lines and one polyline per outcome line, scaled between minValue
 * and maxValue. Without a scrub fraction it marks each line's end with a dot and, for live lines,
 * a pulsing ripple. With a scrub fraction it splits each path into full and muted colour and draws
 * a vertical indicator with dots at the scrubbed values. EventChart feeds EventChartContent either
 * preview data, in inspection mode, or the state of an EventChartViewModel, and forwards interval
 * selections to that view model as intents.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

private val CHART_STROKE = 2.dp
private val CHART_DOT_RADIUS = 3.dp
private val CHART_LIVE_RIPPLE_RADIUS = 10.dp
private val CHART_GRID_COLOR = Color(0xFFDFE3EB)
private val CHART_GRID_DASH = 4.dp
private val SCRUB_PILL_GAP = 8.dp
private val SCRUB_PILL_SPACING = 4.dp
private val SCRUB_PILL_NAME_MAX_WIDTH = 120.dp

internal fun DrawScope.chartCanvas(
    maxValue: Float,
    minValue: Float,
    anchorFraction: Float?,
    lines: List<ChartCanvasLine>,
    lineColor: Color,
    livePulse: State<Float>,
    indicatorColor: Color,
    scrubPillBackground: Color
) {
    // The inset is taken from both top and bottom, so a height of 200 with an inset of 10 gives a
    // plotHeight of 180 and grid lines at 10, 55, 100, 145 and 190.
    val inset = CHART_VERTICAL_INSET.toPx()
    val plotHeight = size.height - 2 * inset

    val gridDash = CHART_GRID_DASH.toPx()
    val gridDashEffect = PathEffect.dashPathEffect(floatArrayOf(gridDash, gridDash), 0f)
    // Horizontal dashed grid lines splitting the plot height into four bands
    repeat(4 + 1) { index ->
        val y = index * plotHeight / 4 + inset
        drawLine(
            color = CHART_GRID_COLOR,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = 1.dp.toPx(),
            pathEffect = gridDashEffect,
            alpha = 0.1f
        )
    }

    val stroke = CHART_STROKE.toPx()
    val dotRadius = CHART_DOT_RADIUS.toPx()
    val pulseMaxRadius = CHART_LIVE_RIPPLE_RADIUS.toPx()
    // Leave room at the right edge for the live ripple
    val chartWidth = size.width - pulseMaxRadius
    // A flat series, where max equals min, would divide by zero, so the range falls back to 1 and
    // every value then maps to the bottom of the plot.
    val valueRange = (maxValue - minValue).takeIf { it > 0f } ?: 1f

    // Larger values sit higher, and out-of-range values clamp to the plot edges; with min 0, max
    // 1, inset 10 and plotHeight 180, a value of 0.25 lands at y 145.
    val plotY = { value: Float ->
        val normalized = ((value - minValue) / valueRange).coerceIn(0f, 1f)
        inset + (1 - normalized) * plotHeight
    }

    // A null anchor means no scrubbing, and it selects the plain drawing branches below.
    val anchorX = anchorFraction?.let { it * chartWidth }

    lines.forEach { line ->
        if (line.valueCount < 2 || line.samples.size < 2) return@forEach
        val segments = line.samples.size - 1
        // Samples are spaced evenly across chartWidth, so five samples over a width of 400 give a
        // step of 100, with the last sample at x 400.
        val xStep = chartWidth / segments
        val path = Path()
        line.samples.forEachIndexed { index, value ->
            val x = index * xStep
            val y = plotY(value)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        val outcomeStroke = Stroke(width = stroke, cap = StrokeCap.Round)
        if (anchorX == null) {
            drawPath(path, line.color, style = outcomeStroke)
        } else {
            // Full colour up to the scrub position, muted colour after it
            clipRect(right = anchorX, bottom = size.height) {
                drawPath(path, line.color, style = outcomeStroke)
            }
            clipRect(left = anchorX, bottom = size.height) {
                drawPath(path, lineColor, alpha = 0.65f, style = outcomeStroke)
            }
        }
        // The end dot is drawn only when not scrubbing, because the scrub dots replace it.
        if (anchorX == null) {
            val endX = segments * xStep
            val endY = plotY(line.samples.last())
            if (line.isLive) {
                // As livePulse runs from 0 to 1, the ripple grows from dotRadius to pulseMaxRadius
                // while its alpha fades from 0.4 to 0; at 0.5 the ripple is halfway grown at alpha
                // 0.2.
                drawCircle(line.color, radius = dotRadius + (pulseMaxRadius - dotRadius) * livePulse.value, center = Offset(endX, endY), alpha = 0.4f * (1f - livePulse.value))
            }
            drawCircle(line.color, radius = dotRadius, center = Offset(endX, endY))
        }
    }

    if (anchorFraction != null) {
        // This equals anchorX, so the indicator lines up with the colour split.
        val scrubX = chartWidth * anchorFraction
        drawLine(indicatorColor, Offset(scrubX, 0f), Offset(scrubX, size.height), strokeWidth = 1.dp.toPx(), alpha = 0.4f)
        lines.forEach { line ->
            if (line.valueCount < 2 || line.samples.size < 2) return@forEach
            // Each dot sits on the line's value at the scrub fraction and is ringed by a larger
            // circle in the pill background colour.
            val y = plotY(sampleAt(line.samples, anchorFraction))
            val center = Offset(scrubX, y)
            drawCircle(scrubPillBackground, radius = dotRadius + 2.dp.toPx(), center = center)
            drawCircle(line.color, radius = dotRadius, center = center)
        }
    }
}

@Composable
fun EventChart(
    markets: List<EventChartMarket>,
    modifier: Modifier = Modifier
) {
    // Previews get data built from the markets alone, and return before any view model is
    // resolved.
    if (LocalInspectionMode.current) {
        val previewData = previewChartViewState(markets)
        EventChartContent(
            markets,
            previewData,
            {},
            modifier
        )
        return
    }

    val conditionIds = markets.map { it.conditionId }.distinct()
    val outcomeIds = markets.mapNotNull { it.outcomeId }
    // The key joins the condition and outcome ids, so a different set of markets gets its own view
    // model instance instead of reusing another's.
    val viewModelKey = (conditionIds + outcomeIds).joinToString(",")
    val viewModel: EventChartViewModel = koinViewModel(
        key = viewModelKey,
        scope = payloadScope,
        parameters = { parametersOf(conditionIds, outcomeIds) }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // The flow is remembered so it is not rebuilt on each recomposition, and events pass through
    // only while the lifecycle is at least STARTED.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { }
    }
    val data: EventChartViewState by viewModel.viewState.collectAsStateLifecycleAware()

    // Remembering the lambda per view model keeps its identity stable across recompositions.
    val onIntervalSelected = remember(viewModel) {
        { interval: PriceHistoryInterval -> viewModel.onIntent(EventChartIntent.SelectInterval(interval)) }
    }

    EventChartContent(
        markets,
        data,
        onIntervalSelected,
        modifier
    )
}
