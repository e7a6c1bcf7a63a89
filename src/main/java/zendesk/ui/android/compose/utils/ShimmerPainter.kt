/*
 * Painter that fills its bounds with a three-stop linear gradient (base, highlight, base) and
 * moves the band's position according to `offset`. Because `offset` is backed by snapshot state,
 * each change to it triggers a redraw.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class ShimmerPainter(val color : Color, val highlightColor : Color): Painter(){
    companion object{
        private const val Angle = 22.0
        /**
         * The travel is extended by the height times this tangent, so that at offset 1 the tilted
         * band reaches past the bottom edge.
         */
        private val TanAngle = tan(Math.toRadians(Angle)).toFloat()
        /**
         * The gradient runs 400 pixels along a direction tilted 22 degrees.
         */
        private val Dx = cos(Math.toRadians(Angle)).toFloat() * 400f
        private val Dy = sin(Math.toRadians(Angle)).toFloat() * 400f
    }

    private val offsetState = mutableFloatStateOf(0.0f)
    var offset: Float
        get() = offsetState.floatValue
        set(value){
            offsetState.floatValue = value
        }

    /**
     * With no intrinsic size, the painter takes whatever size it is drawn into.
     */
    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        // offset 0f..1f moves the gradient start from -400f to 4 * width + height * TanAngle
        val initialX = (size.width * 4f + size.height * TanAngle) * offset + (offset-1)* 400f
        val start = Offset(initialX,0f)
        val end = Offset(start.x + Dx, start.y + Dy)
        val colorStops = listOf(color,highlightColor,color)
        // With no size given, the rect covers the whole draw area. The default clamp tiling paints
        // the base colour outside the gradient span.
        drawRect(
            brush = Brush.linearGradient(
                colors = colorStops,
                start = start, end = end
            )
        )
    }
}
