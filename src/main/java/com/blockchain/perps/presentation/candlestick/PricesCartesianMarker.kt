/*
 * Draws a candlestick chart marker that, besides the standard marker drawing, marks the selected
 * candle's closing price. Each drawOverLayers pass first draws one horizontal guideline across the
 * plot for every distinct closing y among the candlestick targets. It then draws a rounded price
 * tag beyond the plot's right edge for the first such target. Only after that comes the base
 * marker drawing, which lands on top. Colours, typeface, gap and price formatter are fixed at
 * construction, and no indicator is drawn.
 */
package com.blockchain.perps.presentation.candlestick

import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.marker.CandlestickCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.common.Insets
import com.patrykandpatrick.vico.core.common.Position
import com.patrykandpatrick.vico.core.common.component.LineComponent
import com.patrykandpatrick.vico.core.common.component.ShapeComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import com.patrykandpatrick.vico.core.common.shape.CorneredShape

class PricesCartesianMarker(
    label: TextComponent,
    valueFormatter: DefaultCartesianMarker.ValueFormatter,
    labelPosition: DefaultCartesianMarker.LabelPosition,
    private val yAxisExtraSpace: Float,
    private val typeface: Typeface,
    private val yAxisLabelBackground: Color,
    private val yAxisLabelColor: Color,
    guideline: LineComponent? = null,
    private val yAxisValueFormatter: CartesianValueFormatter,
) : DefaultCartesianMarker(label, valueFormatter, labelPosition, indicator = null, guideline = guideline) {

    override fun drawOverLayers(
        context: CartesianDrawingContext,
        targets: List<CartesianMarker.Target>
    ) {
        // Order matters: the guidelines and the price tag are drawn before super, so the base
        // marker's own output paints over them.
        context.drawVerticalGuideline(targets)
        context.drawYAxisLabel(targets, yAxisExtraSpace, yAxisValueFormatter)
        super.drawOverLayers(context, targets)
    }

    fun CartesianDrawingContext.drawYAxisLabel(
        targets: List<CartesianMarker.Target>,
        yAxisExtraSpace: Float,
        yAxisValueFormatter: CartesianValueFormatter
    ) {
        val yLabel = yAxisLabelColor
        val yBackground = yAxisLabelBackground
        val tf = typeface

        // The tag shape and text component are rebuilt on every draw call from the stored colour
        // and typeface, with corners rounded at 15 percent.
        val rect =
            ShapeComponent(
                fill = fill(yBackground),
                shape = CorneredShape.rounded(allPercent = 15)
            )
        val label =
            TextComponent(
                color = yLabel.toArgb(),
                typeface = tf,
                textSizeSp = 12.toFloat(),
                padding = Insets(4f, 2f, 4f, 2f),
                background = rect
            )

        // This shadows the parameter and holds only the first candlestick target, or null, in
        // which case no tag is drawn.
        val targets = targets.filterIsInstance<CandlestickCartesianLayerMarkerTarget>().firstOrNull()
        targets?.let { target ->
            val yValue = target.entry.closing
            label.draw(
                context = this,
                text = yAxisValueFormatter.format(
                    this,
                    yValue,
                    Axis.Position.Vertical.End
                ),
                x = layerBounds.right + yAxisExtraSpace,
                y = target.closingCanvasY,
                horizontalPosition = Position.Horizontal.End
            )
        }
    }

    private fun CartesianDrawingContext.drawVerticalGuideline(
        targets: List<CartesianMarker.Target>
    ) {
        val horizontalGuideLines = targets.filterIsInstance<CandlestickCartesianLayerMarkerTarget>()
        // Deduplicated so targets that share a closing y draw a single line; two targets both at
        // 240f give one line. If guideline is null, nothing is drawn.
        val uniqueClosingCanvasYValues = horizontalGuideLines
            .map { it.closingCanvasY }
            .toSet()

        uniqueClosingCanvasYValues.forEach { closingCanvasY ->
            guideline?.drawHorizontal(
                this,
                layerBounds.left,
                layerBounds.right,
                closingCanvasY
            )
        }
    }
}
