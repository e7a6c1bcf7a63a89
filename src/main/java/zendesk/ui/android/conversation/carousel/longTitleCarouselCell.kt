/*
 * Holds a composable lambda that renders a CarouselCell with a multi-sentence title and
 * description, the shared carouselImage, and a plain red dot in place of buttons. The strings
 * themselves say they are meant to exceed CarouselCell's line limits and show truncation.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * buttonContainerComposable takes any composable, not only CarouselButton; this one passes a 16 dp
 * Box with a red CircleShape background and an empty content block.
 */
internal val longTitleCarouselCell = @Composable {
    CarouselCell(
        title = "Carousel Cell Title with a very long text that should be truncated after a certain number of lines to ensure that the UI remains clean and user-friendly. This title goes on and on to test the truncation. Even more text to make sure it exceeds the limit.",
        titleColor = MaterialTheme.colorScheme.onBackground,
        descriptionColor = MaterialTheme.colorScheme.background,
        buttonColor = MaterialTheme.colorScheme.onBackground,
        description = "This is a description for the carousel with a very long text that should be truncated after a certain number of lines to ensure that the UI remains clean and user-friendly. This description goes on and on to test the truncation. Even more text to make sure it exceeds the limit.",
        carouselImage = carouselImage,
        buttonContainerComposable = {
            Box(
                modifier = Modifier.size(16.dp)
                    .background(color = Color.Red, shape = CircleShape)
            ) {}
        },
    )
}
