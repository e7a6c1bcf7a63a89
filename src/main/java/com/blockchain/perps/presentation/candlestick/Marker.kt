/*
 * Builds a remembered candlestick chart marker that draws no text of its own and instead reports
 * the touched candle to a callback. rememberMarker makes a zero-size label, an axis guideline and
 * a value formatter. The formatter matches the marker target to a candle by start time, passes a
 * SelectedCandle with that candle's volume to onSelected, and returns empty text. These pieces go
 * to rememberPricesCartesianMarker, which adds theme colours, a pixel gap and a typeface resolved
 * by rememberAndroidTypeface, then builds the PricesCartesianMarker that draws the price tag and
 * guidelines.
 */
package com.blockchain.perps.presentation.candlestick

import android.graphics.Typeface
import android.text.Layout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toPx
import com.blockchain.perps.domain.markets.Candle
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.marker.CandlestickCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.common.component.LineComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import kotlinx.collections.immutable.ImmutableList

@Composable
fun rememberMarker(
    yAxisValueFormatter: CartesianValueFormatter,
    candles: ImmutableList<Candle>,
    onSelected: (SelectedCandle?) -> Unit,
): CartesianMarker {
    // Zero-sized label: the marker reports the selection instead of drawing text
    val label = rememberTextComponent(
        color = AppTheme.colors.title,
        textSize = 0.sp,
        textAlignment = Layout.Alignment.ALIGN_CENTER,
        lineCount = 1,
        background = null
    )
    val guide = rememberAxisGuidelineComponent()
    // Keyed on candles and onSelected, so a new candle list or callback rebuilds the formatter
    // instead of reusing stale ones.
    val rememberMarkerValueFormatter = remember(candles, onSelected) {
        // The selection report is a side effect of the marker formatting its label, not a separate
        // touch handler.
        DefaultCartesianMarker.ValueFormatter { _, targets ->
            val selectedEntry = targets.filterIsInstance<CandlestickCartesianLayerMarkerTarget>().firstOrNull()
            val volume = selectedEntry?.let { target ->
                candles.firstOrNull { candle -> candle.startTimeInMs.toDouble() == target.x }?.volume
            }

            // On a miss, onSelected is not called at all, not even with null.
            if (selectedEntry != null && volume != null) {
                onSelected(SelectedCandle(selectedEntry.entry, volume, selectedEntry.canvasX.toDouble()))
            }

            ""
        }
    }

    return rememberPricesCartesianMarker(label = label, valueFormatter = rememberMarkerValueFormatter, guideline = guide, yAxisValueFormatter = yAxisValueFormatter)
}

@Composable
private fun rememberPricesCartesianMarker(
    label: TextComponent,
    valueFormatter: DefaultCartesianMarker.ValueFormatter = remember { DefaultCartesianMarker.ValueFormatter.default() },
    guideline: LineComponent? = null,
    yAxisValueFormatter: CartesianValueFormatter
): PricesCartesianMarker {
    // Pixel gap between the plot's right edge and the price tag drawn by PricesCartesianMarker.
    val extraSpace = 3.dp.toPx()
    val yLabelColor = AppTheme.colors.title
    val yLabelBack = AppTheme.colors.backgroundSecondary
    val typeface = rememberAndroidTypeface(AppTheme.typography.caption3)

    return remember(label, valueFormatter, guideline) {
        PricesCartesianMarker(
            label = label,
            valueFormatter = valueFormatter,
            labelPosition = DefaultCartesianMarker.LabelPosition.AroundPoint,
            yAxisExtraSpace = extraSpace,
            typeface = typeface,
            yAxisLabelBackground = yLabelBack,
            yAxisLabelColor = yLabelColor,
            guideline = guideline,
            yAxisValueFormatter = yAxisValueFormatter
        )
    }
}

@Composable
fun rememberAndroidTypeface(textStyle: TextStyle): Typeface {
    val resolver = LocalFontFamilyResolver.current
    // Re-resolved only when the style or the font resolver changes.
    return remember(textStyle, resolver) {
        // Unset weight, style and synthesis fall back to Normal, Normal and All. The resolved
        // State value is cast to the Android Typeface that the marker's text component needs.
        resolver.resolve(
            fontFamily = textStyle.fontFamily,
            fontWeight = textStyle.fontWeight ?: FontWeight.Normal,
            fontStyle = textStyle.fontStyle ?: FontStyle.Normal,
            fontSynthesis = textStyle.fontSynthesis ?: FontSynthesis.All,
        ).value as Typeface
    }
}
