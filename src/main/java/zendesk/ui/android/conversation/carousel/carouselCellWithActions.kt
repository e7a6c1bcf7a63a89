/*
 * Holds a composable lambda that renders a CarouselCell with fixed sample text, the shared
 * carouselImage and a single CarouselButton whose action does nothing.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val carouselCellWithActions = @Composable {
    // Colors come from the current MaterialTheme, so the lambda must run inside a composition.
    CarouselCell(
        title = "Carousel Cell Title",
        titleColor = MaterialTheme.colorScheme.onBackground,
        descriptionColor = MaterialTheme.colorScheme.background,
        buttonColor = MaterialTheme.colorScheme.onBackground,
        description = "This is a description for the carousel cell.",
        carouselImage = carouselImage,
        buttonContainerComposable = {
            CarouselButton(
                text = "Button Text",
                action = {},
            )
        },
    )
}
