/*
 * Places the content lambda lambda$1591443601 inside a Material3 Surface.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object CarouselCellLambda2 {

    @Composable
    operator fun invoke() {
        // IntrinsicSize.Min makes the Surface as tall as the minimum intrinsic height its content
        // reports.
        Surface(
            modifier = Modifier.height(IntrinsicSize.Min),
            content = `ComposableSingletons$CarouselCellKt`.`lambda$1591443601`
        )
    }
}
