/*
 * Previews the pager with two cells, each holding a single CarouselAction.Link. The data goes
 * through CarouselCellPagerPreviewContent, so the non-empty action lists bring up a
 * ButtonContainer in every cell footer.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.persistentListOf
import zendesk.core.ui.android.internal.model.MessageSourceType

@Composable
@Preview(showBackground = true)
private fun PreviewCarouselCellPagerWithActions() {
    MaterialTheme {
        // Each cell gets one button labelled with the action's text, and its border and loading
        // state follow that action's isLoading value. The clickListener lambdas are empty, so
        // selecting a button does nothing. MessageSourceType.BOT is passed positionally as the
        // last Link argument.
        CarouselCellPagerPreviewContent(
            items = persistentListOf(
                CarouselCellData(
                    title = "Carousel Cell Title",
                    description = "This is a description for the carousel cell.",
                    actions = persistentListOf(
                        CarouselAction.Link(
                            actionId = "Action 1",
                            text = "Action 1",
                            clickListener = {},
                            url = "https://example.com/link",
                            MessageSourceType.BOT,
                        ),
                    ),
                ),
                CarouselCellData(
                    title = "Carousel Cell Title 2",
                    description = "This is the second carousel item with different content.",
                    actions = persistentListOf(
                        CarouselAction.Link(
                            actionId = "Action 2",
                            text = "Action 2",
                            clickListener = {},
                            url = "https://example.com/link",
                            MessageSourceType.BOT,
                        ),
                    ),
                ),
            ),
        )
    }
}
