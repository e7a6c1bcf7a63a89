/*
 * Wraps carouselCellWithIcons in a Surface whose height is set to IntrinsicSize.Min, the smallest
 * height at which its content can lay out fully.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val intrinsicHeightSurface = @Composable {
    Surface(modifier = Modifier.height(IntrinsicSize.Min)) {
        carouselCellWithIcons()
    }
}
