/*
 * Holds a composable lambda that renders a CarouselCell with only title, description and three
 * theme colors, leaving image and button container to CarouselCell's defaults.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val plainCarouselCell = @Composable {
    CarouselCell(
        title = "Carousel Cell Title",
        titleColor = MaterialTheme.colorScheme.onBackground,
        descriptionColor = MaterialTheme.colorScheme.background,
        buttonColor = MaterialTheme.colorScheme.onBackground,
        description = "This is a description for the carousel cell.",
    )
}
