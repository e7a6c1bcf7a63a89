/*
 * Holds a composable lambda that renders a CarouselCell with sample text and one no-op
 * CarouselButton, but passes no carouselImage, leaving that parameter at CarouselCell's default.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val carouselCellWithButton = @Composable {
    CarouselCell(
        title = "Carousel Cell Title",
        titleColor = MaterialTheme.colorScheme.onBackground,
        descriptionColor = MaterialTheme.colorScheme.background,
        buttonColor = MaterialTheme.colorScheme.onBackground,
        description = "This is a description for the carousel cell.",
        buttonContainerComposable = {
            CarouselButton(
                text = "Button Text",
                action = {},
            )
        },
    )
}
