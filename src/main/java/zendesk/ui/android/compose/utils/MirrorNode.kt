/*
 * Layout node that measures its child with the incoming constraints unchanged and reports the same
 * width and height. When the layout direction is right-to-left, it places the child flipped
 * horizontally; otherwise it places the child as is.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection

internal class MirrorNode :
    Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // The direction is read from the composition local at placement time, so the node
            // follows the direction of the tree it is attached to.
            val layoutDirection = currentValueOf(LocalLayoutDirection)
            if (layoutDirection == LayoutDirection.Rtl) {
                placeable.placeWithLayer(0, 0) {
                    // A negative horizontal scale flips the layer around its default centre pivot,
                    // so the mirrored content stays within its original bounds.
                    scaleX = -1f
                }
            } else {
                placeable.place(0, 0)
            }
        }
    }
}
