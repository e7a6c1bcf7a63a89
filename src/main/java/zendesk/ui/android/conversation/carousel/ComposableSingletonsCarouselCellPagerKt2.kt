/*
 * Connects CarouselCellPager to CarouselCell: the pager hands each CarouselCellData to
 * cellContent, which builds a cell from it. The media slot shows an Image only when the item has a
 * non-empty mediaUrl. The footer slot shows a ButtonContainer only when the item has actions,
 * turning each CarouselAction into a CarouselButtonState. All colors are read from
 * MaterialTheme.colorScheme, so the theme that wraps the call sets the look.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import zendesk.ui.android.R
import zendesk.ui.android.common.image.Image

@Composable
internal fun CarouselCellPagerPreviewContent(
    items: ImmutableList<CarouselCellData>,
) {
    CarouselCellPager(
        items = items,
        cellContent = { data ->
            CarouselCell(
                title = data.title,
                description = data.description,
                titleColor = MaterialTheme.colorScheme.onBackground,
                containerColor = MaterialTheme.colorScheme.background,
                actionContainerColor = MaterialTheme.colorScheme.onBackground,
                mediaContent = {
                    if (!data.mediaUrl.isNullOrEmpty()) {
                        // The height resource is read only after the URL check passes, and it
                        // fixes the image height so every cell with media has the same image area.
                        val maxCarouselHeight = dimensionResource(
                            R.dimen.zuia_carousel_image_height,
                        )
                        // isNullOrEmpty returning false means mediaUrl is not null here, so it can
                        // be passed as the image URL.
                        Image(
                            url = data.mediaUrl,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(maxCarouselHeight),
                        )
                    }
                },
                footerContent = {
                    if (data.actions.isNotEmpty()) {
                        // For each action, hasVisibleBorder is the negation of isLoading, so an
                        // action with isLoading true gives a borderless button with isLoading
                        // true, while one with isLoading false keeps its border. onSelect passes
                        // the action itself to its own clickListener, and the mapped states are
                        // collected into an ImmutableList.
                        ButtonContainer(
                            contentColor = MaterialTheme.colorScheme.onPrimary,
                            containerColor = MaterialTheme.colorScheme.primary,
                            ripplesColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            secondaryContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                            actions = data.actions
                                .map { action ->
                                    CarouselButtonState(
                                        text = action.text,
                                        hasVisibleBorder = !action.isLoading,
                                        onSelect = { action.clickListener.invoke(action) },
                                        isLoading = action.isLoading,
                                    )
                                }
                                .toImmutableList(),
                        )
                    }
                },
            )
        },
    )
}
