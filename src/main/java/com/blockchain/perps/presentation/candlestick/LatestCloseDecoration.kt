/*
 * Draws a horizontal line across the chart's layer area at a value read from the model's extra
 * store, and puts a label with the y-axis formatting beside it. Values that are NaN or lie outside
 * the current y range draw nothing.
 */
package com.blockchain.perps.presentation.candlestick

import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.decoration.Decoration
import com.patrykandpatrick.vico.core.common.Position
import com.patrykandpatrick.vico.core.common.component.LineComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import com.patrykandpatrick.vico.core.common.data.ExtraStore

/**
 * The y function is evaluated on every draw. Placement and formatting use the y range of
 * verticalAxisPosition.
 */
internal class LatestCloseDecoration(
    private val y: (ExtraStore) -> Number,
    private val line: LineComponent,
    private val labelComponent: TextComponent,
    private val yAxisValueFormatter: CartesianValueFormatter,
    private val yAxisExtraSpace: Float,
    private val verticalAxisPosition: Axis.Position.Vertical = Axis.Position.Vertical.End,
) : Decoration {
    override fun drawOverLayers(context: CartesianDrawingContext) {
        with(context) {
            val y = y(model.extraStore).toDouble()

            if (y.isNaN()) {
                return
            }

            val ranges = ranges
            val verticalAxisPosition = verticalAxisPosition
            val yRange = ranges.getYRange(verticalAxisPosition)

            val length = yRange.length

            // A range of zero length would divide by zero below, and a value outside the range
            // would land outside the layer bounds, so both cases are skipped.
            if (length <= 0 || y < yRange.minY || y > yRange.maxY) {
                return
            }

            val fraction = ((y - yRange.minY) / length).toFloat()
            // Screen y grows downward, so the fraction is measured up from the bottom. With minY
            // 100, maxY 200 and y 150, the fraction is 0.5 and the line sits at mid-height.
            val lineY = layerBounds.bottom - (fraction * layerBounds.height())

            line.drawHorizontal(context, layerBounds.left, layerBounds.right, lineY)

            // The label sits past the layer's right edge by yAxisExtraSpace and is level with the
            // line.
            labelComponent.draw(
                context = this,
                text = yAxisValueFormatter.format(this, y, verticalAxisPosition),
                x = layerBounds.right + yAxisExtraSpace,
                y = lineY,
                horizontalPosition = Position.Horizontal.End,
            )
        }
    }
}
