/*
 * Renders one CarouselCell in the IDE preview pane inside MaterialTheme, taking title and
 * container colors from the theme's color scheme and passing empty lambdas for both the media and
 * footer slots.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun PreviewCarouselCellWithAllSlots() {
    MaterialTheme {
        // IntrinsicSize.Min makes the Surface as tall as the smallest height its content can take,
        // so the cell is measured by its own content instead of stretching to the pane.
        Surface(modifier = Modifier.height(IntrinsicSize.Min)) {
            CarouselCell(
                title = "Carousel Cell Title",
                description = "This is a description for the carousel cell.",
                titleColor = MaterialTheme.colorScheme.onBackground,
                containerColor = MaterialTheme.colorScheme.background,
                actionContainerColor = MaterialTheme.colorScheme.onBackground,
                mediaContent = {},
                footerContent = {},
            )
        }
    }
}
