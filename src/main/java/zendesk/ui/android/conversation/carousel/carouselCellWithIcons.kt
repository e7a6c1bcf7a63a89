/*
 * Holds a composable lambda that renders a CarouselCell with sample text, the shared carouselImage
 * and one CarouselButton that is explicitly not in the selected state.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * intrinsicHeightSurface wraps this lambda, so changes here also change that sample.
 */
internal val carouselCellWithIcons = @Composable {
    CarouselCell(
        title = "Carousel Cell Title",
        titleColor = MaterialTheme.colorScheme.onBackground,
        descriptionColor = MaterialTheme.colorScheme.background,
        buttonColor = MaterialTheme.colorScheme.onBackground,
        description = "This is a description for the carousel cell.",
        carouselImage = carouselImage,
        buttonContainerComposable = {
            CarouselButton(
                text = "Button",
                action = {},
                isActionSelected = false,
            )
        },
    )
}
