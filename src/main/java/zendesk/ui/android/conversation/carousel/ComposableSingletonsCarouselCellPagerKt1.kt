/*
 * Previews the pager with two CarouselCellData items, sent through CarouselCellPagerPreviewContent
 * so the preview uses the same per-cell wiring as the other pager preview.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.persistentListOf

@Composable
@Preview(showBackground = true)
private fun PreviewCarouselCellPager() {
    MaterialTheme {
        // Both action lists are empty, so the isNotEmpty check in CarouselCellPagerPreviewContent
        // skips ButtonContainer and neither cell shows buttons.
        CarouselCellPagerPreviewContent(
            items = persistentListOf(
                CarouselCellData(
                    title = "Carousel Cell Title",
                    description = "This is a description for the carousel cell.",
                    actions = persistentListOf(),
                ),
                CarouselCellData(
                    title = "Carousel Cell Title 2",
                    description = "This is the second carousel item with different content.",
                    actions = persistentListOf(),
                ),
            ),
        )
    }
}
