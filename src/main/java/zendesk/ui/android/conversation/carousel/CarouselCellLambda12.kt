/*
 * Renders one CarouselCell with fixed title and description text and theme colors, taking its
 * media and action slots from lambda$333066855 and lambda$-1270937018.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object CarouselCellLambda12 {

    @Composable
    operator fun invoke() {
        // Colors are read from MaterialTheme during composition, so they follow whatever theme
        // wraps this call.
        CarouselCell(
            title = "Carousel Cell Title",
            titleColor = MaterialTheme.colorScheme.onBackground,
            buttonColor = MaterialTheme.colorScheme.background,
            loaderColor = MaterialTheme.colorScheme.onBackground,
            description = "This is a description for the carousel cell.",
            media = `ComposableSingletons$CarouselCellKt`.`lambda$333066855`,
            action = `ComposableSingletons$CarouselCellKt`.`lambda$-1270937018`
        )
    }
}
