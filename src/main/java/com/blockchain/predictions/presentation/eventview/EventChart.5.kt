package com.blockchain.predictions.presentation.eventview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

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
    // Identical lists draw one full-opacity set instead of two overlapping half-faded copies.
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
                val innerHeight = constraints.maxHeight.toFloat() - (insetPx.toFloat() * 2)
                // A zero or negative span falls back to 1 so the division below never divides by
                // zero.
                val range = (max - min).takeIf { it > 0 } ?: 1f

                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Index i matches animateValues because labels are emitted in that order.
                    spacers.forEachIndexed { i, spacer ->
                        val obj = animateValues[i].first - min
                        // Y is inverted: min sits at the bottom of the inset area and max at the
                        // top. With maxHeight 200px and an inset of 12px, innerHeight is 176; for
                        // min 0, max 10 and value 5, y = 12 + 88 = 100.
                        val y = insetPx.toFloat() + innerHeight * (1 - (obj / range))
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
