/*
 * Draws a semi-transparent box over a candlestick chart with one row per CandleStickMarkerData
 * entry, each pairing a localized label with the selected candle's value as a whole number. The
 * composable measures its own width after layout and uses it on the next composition to choose the
 * horizontal offset, so the first pass sees a width of zero. Two private extension functions
 * supply each entry's value from SelectedCandle and its string resource.
 */
package com.blockchain.perps.presentation.candlestick

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.perps.presentation.candlestick.CandleStickMarkerData.CLOSE
import com.blockchain.perps.presentation.candlestick.CandleStickMarkerData.HIGH
import com.blockchain.perps.presentation.candlestick.CandleStickMarkerData.LOW
import com.blockchain.perps.presentation.candlestick.CandleStickMarkerData.OPEN
import com.blockchain.perps.presentation.candlestick.CandleStickMarkerData.VOLUME
import com.blockchain.stringResources.R
import java.text.DecimalFormat

@Composable
internal fun FloatingCandlestickTooltip(selected: SelectedCandle, chartWidthPx: Int, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    // Derived from 0.dp, so this is always 0 px and the offset test below depends only on the
    // candle x, the measured width and the chart width.
    val paddingPx = with(density) { 0.dp.toPx().toInt() }
    // Starts at 0 and is set by onGloballyPositioned; the change recomposes the tooltip so offsetX
    // is recalculated with the real width.
    var tooltipWidthPx by remember { mutableStateOf(0) }
    val xPx = selected.xPx.toInt()
    // Follow the selected candle only while the tooltip still fits inside the chart
    val offsetX =
        if (xPx >= paddingPx && xPx <= paddingPx + tooltipWidthPx && xPx + paddingPx + tooltipWidthPx < chartWidthPx) {
            // Example with measured width 300 and chart 1000: x=200 gives offset 200; x=400
            // exceeds the width and x=800 overflows the chart, so both fall back to 0.
            xPx + paddingPx
        } else paddingPx

    // onGloballyPositioned comes after padding, so the width it reports is 122dp minus twice
    // tinySpacing, not the full box.
    Column(
        modifier = modifier
            .width(122.dp)
            .offset { IntOffset(offsetX, paddingPx) }
            .background(AppTheme.colors.backgroundSecondary.copy(alpha = 0.8f), AppTheme.shapes.small)
            .padding(AppTheme.dimensions.tinySpacing)
            .onGloballyPositioned { tooltipWidthPx = it.size.width },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Groups thousands and prints no fraction digits, so 1234.56 becomes "1,235".
        val numberFormat = DecimalFormat("#,###")
        CandleStickMarkerData.entries.forEach { markerData ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(markerData.label()),
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption3
                )
                // The weighted spacer takes the leftover row width, pushing the value to the right
                // edge.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = numberFormat.format(markerData.value(selected)),
                    color = AppTheme.colors.title,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.caption4
                )
            }
            // Spacing goes only between rows, never after the last one.
            if (CandleStickMarkerData.entries.last() != markerData)
                TinySpacer()
        }
    }
}

/**
 * Both mappings use when without else, so a new enum entry will not compile until it is handled
 * here and in label.
 */
private fun CandleStickMarkerData.value(selected: SelectedCandle): Double = when (this) {
    OPEN -> selected.entry.opening
    CLOSE -> selected.entry.closing
    LOW -> selected.entry.low
    HIGH -> selected.entry.high
    VOLUME -> selected.volume.toDouble()
}

@StringRes
private fun CandleStickMarkerData.label(): Int = when (this) {
    OPEN -> R.string.open
    CLOSE -> R.string.common_close
    LOW -> R.string.common_low
    HIGH -> R.string.common_high
    VOLUME -> R.string.common_volume
}
