/*
 * Places the content lambda lambda$-35982499 inside a Material3 Surface.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object CarouselCellLambda5 {

    @Composable
    operator fun invoke() {
        // IntrinsicSize.Min sets the Surface height to the smallest intrinsic height its content
        // reports.
        Surface(
            modifier = Modifier.height(IntrinsicSize.Min),
            content = `ComposableSingletons$CarouselCellKt`.`lambda$-35982499`
        )
    }
}
