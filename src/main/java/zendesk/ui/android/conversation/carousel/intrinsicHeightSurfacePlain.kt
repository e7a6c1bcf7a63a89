/*
 * Wraps plainCarouselCell in a Surface whose height is the content's minimum intrinsic height,
 * showing a cell with neither image nor buttons.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val intrinsicHeightSurfacePlain = @Composable {
    Surface(modifier = Modifier.height(IntrinsicSize.Min)) {
        plainCarouselCell()
    }
}
