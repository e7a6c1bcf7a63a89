/*
 * Wraps buttonContainerCell, not a carousel cell, in a Surface sized to its content's minimum
 * intrinsic height, so only the button container is measured.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val intrinsicHeightSurfaceEmpty = @Composable {
    Surface(modifier = Modifier.height(IntrinsicSize.Min)) {
        buttonContainerCell()
    }
}
