package com.blockchain.predictions.presentation.eventview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val Y_AXIS_TICK_COUNT = 5
private const val X_AXIS_TICK_COUNT = 5
private const val DAY_SECONDS = 86_400L
private const val YEAR_SECONDS = 365L * DAY_SECONDS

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
 * Ticks run top-down from yMax to yMin with both ends included; yMin 0, yMax 40 gives 40, 30, 20,
 * 10, 0.
 */
internal fun yAxisTickValues(yMin: Float, yMax: Float): List<Float> =
    List(Y_AXIS_TICK_COUNT) { i -> yMax - (yMax - yMin) * i / (Y_AXIS_TICK_COUNT - 1) }

internal fun xAxisTicks(xMinSeconds: Long, xMaxSeconds: Long): List<XAxisTick> {
    // A zero or reversed span yields no ticks instead of identical labels.
    if (xMaxSeconds <= xMinSeconds) return emptyList()
    val span = xMaxSeconds - xMinSeconds
    // Coarser date labels for wider time spans
    val pattern = when {
        span <= DAY_SECONDS -> "HH:mm"
        span <= YEAR_SECONDS -> "MMM d"
        else -> "MMM yyyy"
    }
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    // Integer division keeps ticks on whole seconds, first at xMin and last at xMax; a 100-second
    // span gives offsets 0, 25, 50, 75, 100.
    return List(X_AXIS_TICK_COUNT) { i ->
        val at = xMinSeconds + span * i / (X_AXIS_TICK_COUNT - 1)
        // Date takes milliseconds, and the labels follow the device's default locale and time
        // zone.
        XAxisTick(at, format.format(Date(at * 1000L)))
    }
}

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

internal fun previewLine(name: String, price: String, color: Color, cents: List<Float>) = ChartLine(
    name = name,
    priceLabel = price,
    color = color,
    points = cents.mapIndexed { i, v -> ChartPoint(unixSeconds = 1_722_470_400L + i * 2_629_800L, cents = v) },
    true,
)
