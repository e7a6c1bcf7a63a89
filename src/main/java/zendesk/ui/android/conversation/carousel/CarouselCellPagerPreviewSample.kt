/*
 * Builds fixed sample data for previewing the carousel pager. It makes two CarouselCellData
 * entries in a persistent list and hands them to CarouselCellPagerPreviewContent, which does the
 * rendering. Each action is a bot-sourced CarouselAction.Link.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf
import zendesk.core.ui.android.internal.model.MessageSourceType

/**
 * Private and parameterless, so nothing in the program calls it; it exists only as an annotated
 * preview. Every onClick is an empty lambda, so tapping an action here does nothing.
 */
@ThemedPreviews
@Composable
private fun CarouselCellPagerPreviewSample() {
    // The first cell has two actions and the second has one, so the pager renders action lists of
    // unequal length. The id "Action 1" appears in both cells, so ids repeat across cells but not
    // within one.
    CarouselCellPagerPreviewContent(
        carousels = persistentListOf(
            CarouselCellData(
                title = "Carousel Cell Title",
                description = "This is a description for the carousel cell.",
                imageUrl = "https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg",
                actions =
                    persistentListOf(
                        CarouselAction.Link(
                            id = "Action 1",
                            text = "Action 1",
                            source = MessageSourceType.BOT,
                            onClick = { },
                            url = "https://example.com/link"
                        ),
                        CarouselAction.Link(
                            id = "Action 2",
                            text = "Action 2",
                            source = MessageSourceType.BOT,
                            onClick = { },
                            url = "https://example.com/link"
                        )
                    )
            ),
            CarouselCellData(
                title = "Carousel Cell Title 2",
                description = "This is the second carousel item with different content.",
                imageUrl = "https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg",
                actions = persistentListOf(
                    CarouselAction.Link(
                        id = "Action 1",
                        text = "Action 1",
                        source = MessageSourceType.BOT,
                        onClick = { },
                        url = "https://example.com/link"
                    )
                )
            )
        )
    )
}
