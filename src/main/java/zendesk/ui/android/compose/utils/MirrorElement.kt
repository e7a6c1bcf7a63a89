/*
 * Modifier element that has no parameters and creates a MirrorNode. Because every MirrorElement
 * compares equal and `update` does nothing, Compose keeps the existing node instead of rebuilding
 * it.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal object MirrorElement : ModifierNodeElement<MirrorNode>() {
    override fun create() = MirrorNode()

    override fun update(node: MirrorNode) {}

    override fun InspectorInfo.inspectableProperties() {
        name = "mirror"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is MirrorElement
    }

    override fun hashCode(): Int = 124586589

    override fun toString(): String = "MirrorElement"
}
