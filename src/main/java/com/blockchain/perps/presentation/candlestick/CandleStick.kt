/*
 * Draws a candlestick price chart with a volume bar chart beneath it, using Vico, and rescales
 * both vertical axes to the candles currently on screen. The public MarketPricesGraph pushes the
 * candle data into two model producers. The private overload renders both charts on one shared
 * scroll state and one shared zoom state, and turns scroll, zoom and chart width into a visible
 * index range through visibleIndices. That range goes back through a callback, which reruns the
 * data push, which stores the visible bounds in ExtraStore keys. RangeProvider,
 * VolumeRangeProvider, EndAxisItemPlacer and ColumYAxisValueFormatter read those keys and fall
 * back to rounded full-data bounds when they are absent.
 */
package com.blockchain.perps.presentation.candlestick

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLineComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberEnd
import com.patrykandpatrick.vico.compose.cartesian.layer.absolute
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberCandlestickCartesianLayer
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.Scroll
import com.patrykandpatrick.vico.core.cartesian.Zoom
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.data.candlestickSeries
import com.patrykandpatrick.vico.core.cartesian.data.columnSeries
import com.patrykandpatrick.vico.core.cartesian.layer.CandlestickCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.layer.CartesianLayer
import com.patrykandpatrick.vico.core.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.core.common.data.ExtraStore

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Y_STEP is the fallback label step and the rounding unit for bounds when no visible range is
 * stored.
 */
private const val Y_STEP = 10.00
/**
 * Upper limit on the number of price labels; EndAxisItemPlacer divides the range by one less than
 * this so that the labels, including both ends, fit.
 */
private const val MAX_Y_LABELS = 6

/**
 * The price-bound keys are written by both data transactions in MarketPricesGraph; RangeProvider,
 * EndAxisItemPlacer and ColumYAxisValueFormatter read them.
 */
private val VisibleMinYKey = ExtraStore.Key<Double>()
private val VisibleMaxYKey = ExtraStore.Key<Double>()

/**
 * These keys are written only by the volume transaction and read only by VolumeRangeProvider.
 */
private val VisibleMinVolumeYKey = ExtraStore.Key<Double>()
private val VisibleMaxVolumeYKey = ExtraStore.Key<Double>()

/**
 * candleWidth is shared by the candles, the volume columns and the pixel math in visibleIndices,
 * so changing it keeps all three in step.
 */
private val candleWidth = 6.dp

/**
 * Uses the stored visible bounds when present; otherwise it rounds the data bounds outward to
 * multiples of Y_STEP, e.g. a minY of 1234 gives floor(123.4)*10 = 1230 and a maxY of 1237 gives
 * ceil(123.7)*10 = 1240.
 */
private val RangeProvider = object : CartesianLayerRangeProvider {
    override fun getMinY(minY: Double, maxY: Double, extraStore: ExtraStore) =
        extraStore.getOrNull(VisibleMinYKey) ?: (floor(minY / Y_STEP) * Y_STEP)

    override fun getMaxY(minY: Double, maxY: Double, extraStore: ExtraStore) =
        extraStore.getOrNull(VisibleMaxYKey) ?: (ceil(maxY / Y_STEP) * Y_STEP)
}

/**
 * Same outward rounding as RangeProvider, but it reads the volume keys, so the volume scale
 * follows the visible volumes rather than prices.
 */
private val VolumeRangeProvider = object : CartesianLayerRangeProvider {
    override fun getMinY(minY: Double, maxY: Double, extraStore: ExtraStore) =
        extraStore.getOrNull(VisibleMinVolumeYKey) ?: (floor(minY / Y_STEP) * Y_STEP)

    override fun getMaxY(minY: Double, maxY: Double, extraStore: ExtraStore) =
        extraStore.getOrNull(VisibleMaxVolumeYKey) ?: (ceil(maxY / Y_STEP) * Y_STEP)
}

/**
 * Rounds to whole units with a dollar sign and grouping, e.g. 12345.6 formats as "$12,346".
 */
private val YAxisValueFormatter = CartesianValueFormatter.decimal(DecimalFormat("$#,###"))
/**
 * Attached to the volume chart's axis, so it reads the price keys from the volume model, which is
 * why the volume transaction also writes them.
 */
private val ColumYAxisValueFormatter = object : CartesianValueFormatter {
    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?
    ): CharSequence {
        // If either price bound is missing, the raw value is printed unformatted.
        val minY = context.model.extraStore.getOrNull(VisibleMinYKey)
        if (minY == null) {
            return value.toString()
        }
        val maxY = context.model.extraStore.getOrNull(VisibleMaxYKey)
        if (maxY == null) {
            return value.toString()
        }
        // Formats the larger stored bound instead of the value passed in.
        val yValue = max(minY, maxY)
        return DecimalFormat("$#,###").format(yValue)
    }
}

/**
 * Calculates a "nice" step size for the Y-axis so labels stay sparse
 * and human-readable, regardless of zoom level.
 *
 * Strategy: given the visible price range (maxY - minY), pick a step
 * from the set {1, 2, 5} × 10^n that yields at most [MAX_Y_LABELS] labels.
 * The step is derived from the *currently visible* range, so it adapts
 * as the user pinch-zooms the X axis.
 */
private val EndAxisItemPlacer = VerticalAxis.ItemPlacer.step(
    step = { extraStore ->
        val minY = extraStore.getOrNull(VisibleMinYKey)
        val maxY = extraStore.getOrNull(VisibleMaxYKey)

        if (minY == null || maxY == null) return@step Y_STEP

        val range = maxY - minY
        if (range <= 0) return@step Y_STEP

        // Initial candidate: one label roughly every (range / MAX_Y_LABELS)
        var step = niceStep(range / (MAX_Y_LABELS - 1))

        // Guard: if somehow still too many labels, grow the step by 20%
        while (labelCount(range, step) > MAX_Y_LABELS) {
            // Worked case: a range of 37 gives raw 37/5 = 7.4, niceStep returns 10, and
            // floor(3.7)+1 = 4 labels, so the loop does not run.
            step *= 1.2
        }

        step
    }
)

/** Counts how many label ticks [step] would produce over [range]. */
private fun labelCount(range: Double, step: Double): Int =
    (floor(range / step) + 1).toInt()

/**
 * Maps [raw] to a nearby value from {1, 2, 5, 10} × 10^n.
 * Example: raw=0.4 → magnitude=0.1 → normalized=4 → returns 5*0.1=0.5
 *          raw=0.7 → magnitude=0.1 → normalized=7 → returns 10*0.1=1.0
 *          raw=0.8 → magnitude=0.1 → normalized=8 → returns 10*0.1=1.0
 *          raw=15  → magnitude=10  → normalized=1.5 → returns 2*10=20
 */
private fun niceStep(raw: Double): Double {
    // Largest power of ten at or below raw, e.g. 250 gives 100; raw must be positive, which the
    // range > 0 check in the placer ensures.
    val magnitude = 10.0.pow(floor(log10(raw)))
    val normalized = raw / magnitude

    // The bounds are exclusive, so a normalized value of exactly 3.0 maps to 5 and exactly 7.0
    // maps to 10.
    val niceNormalized = when {
        normalized < 1.5 -> 1.0
        normalized < 3.0 -> 2.0
        normalized < 7.0 -> 5.0
        else -> 10.0
    }

    // With a normalized value of 7 or more, the result is the next power of ten, e.g. raw 800
    // gives 1000.
    return niceNormalized * magnitude
}


/**
 * Returns the correct formatter based on the current candle interval.
 * Call this whenever the selected interval changes and pass the result
 * to your bottom axis value formatter.
 */
private fun xAxisValueFormatter(selectedInterval: CandlesInterval): CartesianValueFormatter {
    // The branch order matters: an interval of exactly 12 hours takes the time-only format;
    // 7_776_000_000 ms is 90 days; a one-day interval falls through to "MMM d".
    val formatter = when {
        // Intervals up to 12 hours — time only
        selectedInterval.durationInMs <= 43_200_000L -> SimpleDateFormat("HH:mm", Locale.getDefault())

        // 3 months and above — "MMM yy" e.g. Jan 25
        selectedInterval.durationInMs >= 7_776_000_000L -> SimpleDateFormat("MMM yy", Locale.getDefault())

        // Between 12 hours and 3 months — "MMM d" e.g. Apr 2
        else -> SimpleDateFormat("MMM d", Locale.getDefault())
    }

    // All timestamps are UTC — pin the formatter to UTC to avoid GMT offset issues
    formatter.timeZone = TimeZone.getTimeZone("UTC")

    // The returned object holds the one formatter built above. DateFormat.format accepts a Number
    // and reads its long value as epoch milliseconds.
    return object : CartesianValueFormatter {
        override fun format(
            context: CartesianMeasuringContext,
            value: Double,
            verticalAxisPosition: Axis.Position.Vertical?
        ): String {
            // value is an epoch timestamp in milliseconds
            return formatter.format(value)
        }
    }
}

/**
 * Returns a static item placer that controls the spacing of label ticks
 * across the visible X range.
 *
 * The spacing is driven by the selected candle interval so the axis
 * doesn't change as the user scrolls or pinches.
 */
private fun xAxisItemPlacer(selectedInterval: CandlesInterval): HorizontalAxis.ItemPlacer {
    // The spacing is picked by interval class: a 5-minute interval gives 4, a 4-hour or 1-day
    // interval gives 6, and a 1-week interval gives 12.
    return HorizontalAxis.ItemPlacer.aligned(
        spacing = {
            when {
                isMinuteInterval(selectedInterval) -> 4
                isHourInterval(selectedInterval) -> 6
                else -> 12
            }
        },
        offset = { 0 },
        true,
        true
    )
}

/**
 * Strictly under one hour; this check runs first in xAxisItemPlacer.
 */
private fun isMinuteInterval(interval: CandlesInterval): Boolean {
    return interval.durationInMs < 60L * 60L * 1000L
}

/**
 * Both ends are inclusive, so exactly 1 hour and exactly 24 hours both count as hour intervals.
 */
private fun isHourInterval(interval: CandlesInterval): Boolean {
    return interval.durationInMs in (60L * 60L * 1000L)..(24L * 60L * 60L * 1000L)
}

@Composable
fun MarketPricesGraph(
    modifier: Modifier = Modifier,
    candles: ImmutableList<Candle>,
    selectedInterval: CandlesInterval,
) {
    // The producers are remembered so each new transaction updates the same chart models across
    // recompositions.
    val modelProducer = remember { CartesianChartModelProducer() }
    val volumeModelProducer = remember { CartesianChartModelProducer() }
    // Stays null until the first range report, so the first data push writes no extras and the
    // range providers use their fallbacks.
    var visibleIndices by remember {
        mutableStateOf<IntRange?>(
            null
        )
    }
    // Push data whenever candles or visible range changes
    LaunchedEffect(candles, visibleIndices) {
        // Each candle puts its volume in exactly one of these lists and zero in the other, so one
        // bar per candle shows in the colour of its direction; when close equals open, the candle
        // counts as bullish.
        val bullishVolumes = candles.map { if (it.close >= it.open) it.volume.toDouble() else 0.0 }
        val bearishVolumes = candles.map { if (it.close < it.open) it.volume.toDouble() else 0.0 }
        // The candlestick series takes its arguments in the order x, open, close, low, high.
        modelProducer.runTransaction {
            candlestickSeries(
                candles.map { it.startTimeInMs },
                candles.map { it.open },
                candles.map { it.close },
                candles.map { it.low },
                candles.map { it.high },
            )
            // Nothing is written when the range is null or starts past the end of the list, as can
            // happen right after the candle list shrinks.
            extras { store ->
                visibleIndices?.takeIf { it.first < candles.size }?.let { range ->
                    val visible = candles.subList(range.first, min(range.last + 1, candles.size))
                    val minLow = visible.minOf { it.low.toDouble() }
                    val maxHigh = visible.maxOf { it.high.toDouble() }
                    // Adds 10% headroom on each side, e.g. lows and highs spanning 100..200 give
                    // bounds of 90..210; if every visible candle is flat, the padding is 0.
                    val padding = (maxHigh - minLow) * 0.1

                    store[VisibleMinYKey] = minLow - padding
                    store[VisibleMaxYKey] = maxHigh + padding
                }
            }
        }
        volumeModelProducer.runTransaction {
            columnSeries { series(candles.map { it.startTimeInMs }, bullishVolumes) }
            columnSeries { series(candles.map { it.startTimeInMs }, bearishVolumes) }
            // Repeats the price bounds in the volume model because the volume axis formatter reads
            // them from there.
            extras { store ->
                visibleIndices?.takeIf { it.first < candles.size }?.let { range ->
                    val visible = candles.subList(range.first, min(range.last + 1, candles.size))
                    val minLow = visible.minOf { it.low.toDouble() }
                    val maxHigh = visible.maxOf { it.high.toDouble() }
                    val padding = (maxHigh - minLow) * 0.1

                    store[VisibleMinYKey] = minLow - padding
                    store[VisibleMaxYKey] = maxHigh + padding

                    val minLowVolume = visible.minOf { it.volume.toDouble() }
                    val maxHighVolume = visible.maxOf { it.volume.toDouble() }
                    // Keeps the volume floor at zero for non-negative volumes, e.g. visible
                    // volumes of 40..900 give an axis of 0..900.
                    store[VisibleMinVolumeYKey] = min(0.0, minLowVolume)
                    store[VisibleMaxVolumeYKey] = maxHighVolume
                }
            }
        }
    }

    // Writing visibleIndices from this callback restarts the LaunchedEffect above, which closes
    // the loop from scroll and zoom to rescaled axes.
    MarketPricesGraph(
        modelProducer,
        volumeModelProducer,
        candles,
        selectedInterval,
        modifier,
    ) {
        visibleIndices = it
    }
}

@Composable
private fun MarketPricesGraph(
    modelProducer: CartesianChartModelProducer,
    volumeModelProducer: CartesianChartModelProducer,
    candles: ImmutableList<Candle>,
    selectedInterval: CandlesInterval,
    modifier: Modifier = Modifier,
    onVisibleXRangeUpdate: (IntRange) -> Unit
) {
    // chartWidthPx is 0 until the first layout pass reports the chart's width.
    var selectedCandle by remember { mutableStateOf<SelectedCandle?>(null) }
    var chartWidthPx by remember { mutableStateOf(0) }

    val bullishFill = createFilledCandle(AppTheme.colors.success)
    val bearishCandle = createFilledCandle(AppTheme.colors.negative)

    // Starting at the end of the scroll range shows the latest candles first.
    val scrollState = rememberVicoScrollState(
        initialScroll = Scroll.Absolute.End
    )

    val zoomState = rememberVicoZoomState(
        zoomEnabled = true,
        initialZoom = remember {
            // The initial zoom is the larger of a fixed zoom and one fitted to the content; the
            // effect below reapplies the same value.
            Zoom.max(Zoom.fixed(), Zoom.Content)
        }
    )

    // Reset zoom and scroll to the rightmost candle whenever the candles change
    LaunchedEffect(candles) {
        // Runs when a different candle list arrives: it restores the zoom first and then scrolls
        // to the end.
        zoomState.zoom(Zoom.max(Zoom.fixed(), Zoom.Content))
        scrollState.scroll(Scroll.Absolute.End)
    }

    // These pixel sizes must match candleWidth and the 2.dp candle and column spacing below, or
    // the computed indices drift from what is drawn.
    val candleWidthPx = with(LocalDensity.current) { candleWidth.toPx() }

    val columnSpacingPx = with(LocalDensity.current) { 2.dp.toPx() }

    // Keyed on chartWidthPx so the range is recomputed once layout reports a real width. Both the
    // scroll value and the zoom feed the index math.
    LaunchedEffect(scrollState, zoomState, chartWidthPx, candles) {
        // Emits on any change to scroll or zoom; distinctUntilChanged forwards only new index
        // ranges, so the data push reruns only when the visible set of candles changes.
        snapshotFlow { scrollState.value to zoomState.value }.map { (scroll, zoom) ->
            visibleIndices(
                scrollValue = scroll,
                candles = candles,
                candleWidthPx = candleWidthPx,
                columnSpacingPx = columnSpacingPx,
                chartWidthPx = chartWidthPx,
                zoomFactor = zoom,
            )
        }.distinctUntilChanged().collect { range ->
            onVisibleXRangeUpdate(range)
        }
    }

    // The Box lets the tooltip draw on top of both charts.
    Box {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Bullish and bearish candles are chosen by the candle's own open and close; the layer
            // reads its vertical range from RangeProvider.
            val layers = arrayOf<CartesianLayer<*>>(
                rememberCandlestickCartesianLayer(
                    candleProvider = CandlestickCartesianLayer.CandleProvider.absolute(
                        bullish = bullishFill,
                        bearish = bearishCandle
                    ),
                    candleSpacing = 2.dp,
                    rangeProvider = RangeProvider,
                    verticalAxisPosition = Axis.Position.Vertical.End,
                ),
            )

            // Create one placer for the life of the selected interval.
            val placer = remember(selectedInterval) {
                // The placer is rebuilt only when the interval changes, while the formatter on the
                // next line is rebuilt on every recomposition.
                xAxisItemPlacer(selectedInterval)
            }

            val formatter = xAxisValueFormatter(selectedInterval)

            // The price chart's time labels and axis line are drawn transparent, so the visible
            // time labels come from the volume chart's bottom axis.
            val bottomAxis = HorizontalAxis.rememberBottom(
                line = rememberAxisLineComponent(
                    fill = fill(Color.Transparent)
                ),
                label = rememberAxisLabelComponent(
                    color = Color.Transparent,
                    textSize = 10.sp
                ),
                valueFormatter = formatter,
                tick = null,
                guideline = null,
                itemPlacer = placer,
            )

            // The right-hand price axis combines the adaptive step from EndAxisItemPlacer with the
            // dollar format.
            val endAxis = VerticalAxis.rememberEnd(
                line = rememberAxisLineComponent(
                    fill = fill(AppTheme.colors.backgroundSecondary)
                ),
                label = rememberAxisLabelComponent(
                    color = AppTheme.colors.muted,
                    textSize = 10.sp
                ),
                valueFormatter = YAxisValueFormatter,
                tick = null,
                guideline = null,
                itemPlacer = EndAxisItemPlacer,
            )

            // Clearing selectedCandle when the marker hides removes the tooltip drawn at the end
            // of the Box.
            val markerListener = object : CartesianMarkerVisibilityListener {
                override fun onHidden(marker: CartesianMarker) {
                    selectedCandle = null
                    super.onHidden(marker)
                }
            }
            // Remembering the lambda keeps its identity stable across recompositions for the
            // rememberMarker call.
            val updateSelectedCandleAction = remember {
                { candle: SelectedCandle? -> selectedCandle = candle }
            }
            val highlightMarker = rememberMarker(
                YAxisValueFormatter,
                candles,
                updateSelectedCandleAction
            )

            // The width reported by onGloballyPositioned is a key of the range effect, so the
            // first real width restarts the index collection.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    *layers,
                    endAxis = endAxis,
                    bottomAxis = bottomAxis,
                    marker = highlightMarker,
                    markerVisibilityListener = markerListener,
                ),
                modelProducer = modelProducer,
                modifier = modifier
                    .height(220.dp)
                    .onGloballyPositioned { layoutCoordinates ->
                        chartWidthPx = layoutCoordinates.size.width
                    },
                scrollState = scrollState,
                zoomState = zoomState,
                animationSpec = null,
                animateIn = false,
                consumeMoveEvents = true,
            )

            // A one-pixel divider between the price chart and the volume chart.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppTheme.colors.backgroundSecondary)
            )

            // One layer per volume list, bullish first and bearish second, both drawn at 60%
            // alpha; both use VolumeRangeProvider, so they share one vertical scale.
            val volumeLayers = arrayOf<CartesianLayer<*>>(
                rememberColumnCartesianLayer(
                    ColumnCartesianLayer.ColumnProvider.series(
                        rememberLineComponent(
                            fill = fill(AppTheme.colors.success.copy(0.6f)),
                            thickness = candleWidth,
                        )
                    ),
                    2.dp,
                    rangeProvider = VolumeRangeProvider,
                ),
                rememberColumnCartesianLayer(
                    ColumnCartesianLayer.ColumnProvider.series(
                        rememberLineComponent(
                            fill = fill(AppTheme.colors.negative.copy(0.6f)),
                            thickness = candleWidth,
                        )
                    ),
                    2.dp,
                    rangeProvider = VolumeRangeProvider,
                )
            )

            // Its labels are transparent, so ColumYAxisValueFormatter's output does not show.
            val volumeStartAxis = VerticalAxis.rememberEnd(
                line = rememberAxisLineComponent(
                    fill = fill(Color.Transparent)
                ),
                label = rememberAxisLabelComponent(
                    color = Color.Transparent,
                    textSize = 10.sp
                ),
                valueFormatter = ColumYAxisValueFormatter,
                tick = null,
                guideline = null,
            )

            // Built from the same interval as the price chart's formatter and placer, so both
            // bottom axes label the same positions.
            val volumeFormatter = xAxisValueFormatter(selectedInterval)

            val volumePlacer = remember(selectedInterval) {
                xAxisItemPlacer(selectedInterval)
            }
            // Passing the same scroll and zoom states makes the volume bars pan and zoom together
            // with the candles.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    *volumeLayers,
                    endAxis = volumeStartAxis,
                    bottomAxis = HorizontalAxis.rememberBottom(
                        line = rememberAxisLineComponent(
                            fill = fill(AppTheme.colors.backgroundSecondary)
                        ),
                        label = rememberAxisLabelComponent(
                            color = AppTheme.colors.muted,
                            textSize = 10.sp
                        ),
                        valueFormatter = volumeFormatter,
                        tick = null,
                        guideline = null,
                        itemPlacer = volumePlacer,
                    ),
                ),
                modelProducer = volumeModelProducer,
                scrollState = scrollState,
                zoomState = zoomState,
                modifier = Modifier
                    .height(50.dp)
                    .onGloballyPositioned { },
                animationSpec = null,
                animateIn = false,
                consumeMoveEvents = true,
            )
        }
        // The tooltip gets the chart width, which is 0 before the first layout.
        selectedCandle?.let { selectedCandle ->
            FloatingCandlestickTooltip(
                selected = selectedCandle,
                chartWidthPx = chartWidthPx,
            )
        }
    }
}

/**
 * The function is composable because rememberLineComponent is called inside it; the default width
 * ties the candles to candleWidth.
 */
@Composable
private fun createFilledCandle(
    color: Color,
    width: Dp = candleWidth
): CandlestickCartesianLayer.Candle {
    return CandlestickCartesianLayer.Candle(
        rememberLineComponent(
            fill = fill(color),
            thickness = width,
        ),
    )
}

/**
 * Returns the index range of candles currently visible in the viewport.
 *
 * Uses [scrollValue] (current scroll offset in px) and [chartWidthPx]
 * (the rendered width of the chart in px) to derive which candles are on screen.
 *
 * @param scrollValue      Current value from scrollState
 * @param candles          All candles shown in the chart
 * @param candleWidthPx    Width of a single candle in pixels
 * @param columnSpacingPx  Spacing between candles in pixels
 * @param chartWidthPx     Width of the chart composable in pixels
 * @param zoomFactor       Current zoom factor applied to candle width and spacing
 */
fun visibleIndices(
    scrollValue: Float,
    candles: List<Candle>,
    candleWidthPx: Float,
    columnSpacingPx: Float,
    chartWidthPx: Int,
    zoomFactor: Float = 1f,
): IntRange {
    // The candle count sets the upper clamp for both indices.
    val totalCandles = candles.size
    // Zoom scales both the candle and its gap, e.g. 12 px plus 4 px at zoom 1 gives a slot of 16
    // px, and at zoom 2 gives 32 px.
    val slotWidth = (candleWidthPx * zoomFactor) + (columnSpacingPx * zoomFactor)
    // The first index is the number of whole slots scrolled past, e.g. a scroll of 160 px with 16
    // px slots gives 10.
    val startIdx = (scrollValue / slotWidth).toInt()
        .coerceIn(minimumValue = 0, maximumValue = totalCandles - 1)

    // Adding the chart width finds the last slot on screen, e.g. (160 + 800) / 16 gives 60,
    // clamped to the last index; with a width of 0, the range is just the start index.
    val endIdx = ((scrollValue + chartWidthPx) / slotWidth).toInt()
        .coerceIn(minimumValue = 0, maximumValue = totalCandles - 1)

    // Both ends are inclusive, which matches the +1 the caller adds before subList.
    return startIdx..endIdx
}
