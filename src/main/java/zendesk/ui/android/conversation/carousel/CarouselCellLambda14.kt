/*
 * Renders a CarouselCell with the same text and colors as CarouselCellLambda12, but with media
 * from lambda$-1861586269 and action from lambda$350829668.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object CarouselCellLambda14 {

    @Composable
    operator fun invoke() {
        // Title and description are fixed strings, so the cell shows the same text under any
        // theme.
        CarouselCell(
            title = "Carousel Cell Title",
            titleColor = MaterialTheme.colorScheme.onBackground,
            buttonColor = MaterialTheme.colorScheme.background,
            loaderColor = MaterialTheme.colorScheme.onBackground,
            description = "This is a description for the carousel cell.",
            media = `ComposableSingletons$CarouselCellKt`.`lambda$-1861586269`,
            action = `ComposableSingletons$CarouselCellKt`.`lambda$350829668`
        )
    }
}
