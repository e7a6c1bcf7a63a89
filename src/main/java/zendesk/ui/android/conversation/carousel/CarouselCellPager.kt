/*
 * Shows a list of carousel cells as a horizontally swiping pager, with previous and next buttons
 * and an optional avatar beside the first page. CarouselCellPager wraps each item's content in
 * movable content and hands the map to CarouselSubcomposeLayout. That layout first composes every
 * item at the width it will get, takes the tallest height and passes it back, so the pager gets
 * one fixed height. The pager pages and CarouselNavigationButtons share one PagerState and one
 * FocusRequester. The previews feed three sample lists through one sample cell layout.
 */
package zendesk.ui.android.conversation.carousel

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.conversation.avatar.Avatar
import zendesk.ui.android.conversation.avatar.AvatarImageState

/**
 * Pager whose height is the tallest item measured at its page width, so pages with uneven content
 * do not change the carousel's height while swiping.
 */
@Composable
public fun CarouselCellPager(
    list: ImmutableList<CarouselCellData>,
    navigationButtonColor: Color,
    navigationIconColor: Color,
    modifier: Modifier = Modifier,
    state: AvatarImageState? = null,
    showAvatar: Boolean = true,
    content: @Composable (item: CarouselCellData) -> Unit
) {
    // The page count is read through a lambda, so the pager follows the list's current size; an
    // empty list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { list.size })
    val carouselContentEdgeOffset = dimensionResource(R.dimen.zuia_carousel_cell_pager_padding)
    // One requester is shared by the current page's modifier and by the navigation buttons' click
    // handler.
    val lastFocus = remember { FocusRequester() }
    // The movable-content lambdas are remembered per list, so they read content through this state
    // and call the newest content without being rebuilt when only content changes.
    val currentContent = rememberUpdatedState(content)
    // The map is keyed by the items themselves and rebuilt only when list changes; two equal
    // CarouselCellData items collapse into a single entry and share one movable content.
    val movableContents = remember(list) {
        list.associateWith { item -> movableContentOf { currentContent.value(item) } }
    }

    // The trailing lambda receives the measured height in pixels, not Dp; it is converted back
    // below.
    CarouselSubcomposeLayout(
        list = list,
        avatarWidth = dimensionResource(R.dimen.zuia_conversation_cell_avatar_image_size),
        carouselContentEdgeOffset = carouselContentEdgeOffset,
        carouselHeight = dimensionResource(R.dimen.zuia_carousel_height),
        movableContents = movableContents.toImmutableMap(),
        modifier = modifier.semantics { isTraversalGroup = true },
    ) { carouselHeightResult: Int ->
        Box(modifier = Modifier.testTag(tag = "ZUICarouselCellPagerTestTag")) {
            // contentPadding lets neighbouring pages show at the edges, and the fixed height comes
            // from the measuring pass.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(with(LocalDensity.current) { carouselHeightResult.toDp() }),
                contentPadding = PaddingValues(horizontal = carouselContentEdgeOffset),
                pageSpacing = dimensionResource(R.dimen.zuia_horizontal_spacing_xsmall)
            ) { page ->
                val movableContent = list.getOrNull(page)
                // The position passed is one-based: the second of three pages passes 2 and 3 into
                // the string.
                val stateDescription = stringResource(R.string.zuia_accessibility_carousel_state_label, page + 1, list.size)

                val isFirstPage = page == 0
                // currentPage is pager state, so reading it here recomposes pages when the user
                // settles on another page.
                val isCurrentPage = page == pagerState.currentPage

                // Focus and accessibility behaviour depend on isCurrentPage. Merging descendants
                // makes the whole slide one accessibility node that carries the position as its
                // state description.
                val carouselSlideModifier: Modifier = Modifier
                    .fillMaxSize()
                    .focusGroupForCurrentPage(isCurrentPage, lastFocus)
                    .hideFromA11yIfNotCurrentPage(isCurrentPage)
                    .semantics(mergeDescendants = true) {
                        /*
                        Needed for carousel announcement
                         */
                        this.stateDescription = stateDescription
                    }
                    .focusable()

                // Only the first page shares its row with the avatar; every other page fills the
                // whole page slot.
                if (isFirstPage) {
                    Row(
                        verticalAlignment = Alignment.Bottom
                    ){
                        // The negative offset moves the avatar left by the edge offset, into the
                        // pager's horizontal content padding.
                        AvatarContainer(
                            showAvatar = showAvatar,
                            state = state,
                            offsetDistance = -carouselContentEdgeOffset
                        )
                        // weight(1f) gives the cell whatever width the avatar leaves.
                        // extendAndShiftLeft then widens the cell by the edge offset and draws it
                        // that far left. With a 16dp offset and 200dp left over, the cell is
                        // measured up to 216dp and starts 16dp further left.
                        val firstCellModifier = Modifier
                            .weight(1f)
                            .extendAndShiftLeft(carouselContentEdgeOffset)
                        Box(modifier = firstCellModifier.then(carouselSlideModifier)) {
                            // A page index outside the list gives a null key, the lookup returns
                            // null, and the page stays empty.
                            movableContents[movableContent]?.invoke()
                        }
                    }
                } else {
                    Box(carouselSlideModifier) {
                        movableContents[movableContent]?.invoke()
                    }
                }
            }

            // Declared after the pager inside the same Box, so the buttons draw over the pages.
            CarouselNavigationButtons(
                scope = this,
                pagerState = pagerState,
                navigationButtonColor = navigationButtonColor,
                navigationIconColor = navigationIconColor,
                lastFocus = lastFocus
            )
        }
    }
}

// Avatar shown beside the first page, moved horizontally by [offsetDistance].
@Composable
private fun AvatarContainer(
    showAvatar: Boolean,
    state: AvatarImageState?,
    offsetDistance: Dp
) {
    // The box keeps its padding and size even when no avatar is drawn, so the first page's width
    // does not depend on showAvatar.
    val avatarModifier = Modifier
        .offset(offsetDistance)
        .padding(
            start = dimensionResource(R.dimen.zuia_carousel_avatar_padding_start),
            end = dimensionResource(R.dimen.zuia_carousel_avatar_padding_end)
        )
        .size(dimensionResource(R.dimen.zuia_avatar_image_size))
    Box(
        modifier = avatarModifier,
        contentAlignment = Alignment.TopStart
    ){
        if (showAvatar) {
            // A missing state or uri is passed as an empty string, with the default drawable given
            // as placeholder.
            Avatar(
                avatarState = state?.uri?.toString() ?: "",
                placeholderImage = R.drawable.zuia_conversation_avatar_default,
                shape = CircleShape
            )
        }
    }
}

/**
 * Measures every item before the real content is composed, then lays out content with the
 * resulting height.
 */
@Composable
private fun CarouselSubcomposeLayout(
    list: ImmutableList<CarouselCellData>,
    avatarWidth: Dp,
    carouselContentEdgeOffset: Dp,
    carouselHeight: Dp,
    movableContents: ImmutableMap<CarouselCellData, @Composable () -> Unit>,
    modifier: Modifier = Modifier,
    content: @Composable (Int) -> Unit
) {
    // Each page gets the full width minus the content padding on both sides: a 400px max width
    // with a 16px offset leaves 368px.
    SubcomposeLayout(modifier = modifier.fillMaxWidth()) { constraints ->
        val carouselWidth = constraints.maxWidth - carouselContentEdgeOffset.roundToPx() * 2
        val otherCardsConstraints = constraints.copy(
            minWidth = 0,
            maxWidth = carouselWidth,
            minHeight = 0,
            maxHeight = Constraints.Infinity
        )
        // The first card also loses the avatar width, matching the weighted row it is shown in.
        // With a 40px avatar, 368px becomes 328px.
        val firstCardConstraints = otherCardsConstraints.copy(
            maxWidth = carouselWidth - avatarWidth.roundToPx()
        )
        val messages = list.mapIndexed { index: Int, movableContentState: CarouselCellData ->
            val currentItemConstraints = if (index==0) firstCardConstraints else otherCardsConstraints

            // Each item is composed here only to read its size; the placeables are never placed.
            // The tallest result becomes the pager height, so pages with uneven content share one
            // height. Each item's slot id comes from its position in the list.
            subcompose(
                slotId = "measure_$index",
                content = @Composable {
                    // Items missing from the map compose nothing and measure as no placeables.
                    movableContents[movableContentState]?.invoke()
                }
            ).map {
                // Height is left unbounded so each item reports its natural height rather than a
                // clipped one.
                it.measure(
                    constraints = currentItemConstraints
                )
            }
        }
        // Each item's height is its tallest placeable, or 0 if it emitted none. The overall result
        // is null only when the list is empty.
        val carouselContentHeight: Int? = messages.maxOfOrNull { measurables ->
            measurables.maxOfOrNull { it.height } ?: 0
        }

        val mainContentPlaceable = subcompose("carousel") {
            // With no items, the carousel_height dimension is used as the pager height instead.
            content(carouselContentHeight ?: carouselHeight.roundToPx())
        }.map {
            // The visible content is measured with the parent's original constraints, not the
            // narrowed per-card ones.
            it.measure(constraints = constraints)
        }

        // All placeables of the visible content are stacked vertically, so the reported height is
        // their sum.
        val totalHeight = mainContentPlaceable.sumOf { it.height }

        layout(width = constraints.maxWidth, height = totalHeight) {
            var y = 0
            // Each placeable starts where the previous one ended, with y advancing by its height.
            mainContentPlaceable.forEach {
                it.placeRelative(0, y)
                y += it.height
            }
        }
    }
}

/**
 * Receives the Box scope so the buttons can align to the pager's start and end edges.
 */
@Composable
private fun CarouselNavigationButtons(
    scope: BoxScope,
    pagerState: PagerState,
    navigationButtonColor: Color,
    navigationIconColor: Color,
    lastFocus: FocusRequester,
) {
    val coroutineScope = rememberCoroutineScope()

    // The previous button exists only after the first page, so page - 1 passed below is never
    // negative.
    if (pagerState.currentPage > 0) {
        CarouselNavigationButton(
            navigationButtonColor = navigationButtonColor,
            navigationIconColor = navigationIconColor,
            icon  = ImageVector.vectorResource(R.drawable.zuia_ic_carousel_prev_arrow),
            contentDescription = stringResource(R.string.zuia_previous_carousel_button_accessibility_label),
            modifier = with(scope) { Modifier.align(Alignment.CenterStart) }
                .semantics { traversalIndex = -1f },
            testTag = "ZUICarouselCellPagerPreviousButtonTestTag",
            onClick = {
                navigateToCarouselPage(coroutineScope, pagerState, pagerState.currentPage - 1, lastFocus)
            }
        )
    }
    // The next button exists only before the last page. With zero pages the check is 0 < -1 and no
    // button is shown.
    if (pagerState.currentPage < pagerState.pageCount - 1) {
        CarouselNavigationButton(
            navigationButtonColor = navigationButtonColor,
            navigationIconColor = navigationIconColor,
            icon = ImageVector.vectorResource(R.drawable.zuia_ic_carousel_next_arrow),
            contentDescription = stringResource(R.string.zuia_next_carousel_button_accessibility_label),
            modifier = with(scope) { Modifier.align(Alignment.CenterEnd) }
                .semantics { traversalIndex = 1f },
            testTag = "ZUICarouselCellPagerNextButtonTestTag",
            onClick = {
                navigateToCarouselPage(coroutineScope, pagerState, pagerState.currentPage + 1, lastFocus)
            }
        )
    }
}

// Measures the content [extraWidth] wider than allowed and places it shifted left by the same amount.
internal fun Modifier.extendAndShiftLeft(extraWidth: Dp): Modifier = this.layout { measurable, constraints ->
    val extraPx = extraWidth.roundToPx()
    // Only the maximum width grows; the minimum width and height limits are kept as given.
    val placeable = measurable.measure(
        constraints.copy(
            maxWidth = constraints.maxWidth + extraPx
        )
    )
    // Reports the original width to the parent, so the extra width overflows to the left instead
    // of pushing siblings.
    layout(constraints.maxWidth, placeable.height) {
        // placeRelative mirrors x in right-to-left layouts, so there the overflow goes to the
        // right.
        placeable.placeRelative(x = -extraPx, y = 0)
    }
}

/**
 * Sample cells with both an image and a title.
 */
@Preview
@Composable
private fun CarouselCellPagerPreview() {
    UiComposeAndroidTheme {
        CarouselCellPagerPreviewContent(
            list = persistentListOf(
                CarouselCellData(
                    "https://picsum.)photos/id/237/700/260",
                    "Option 1",
                    "#cell-content=clue-response/reply-id=cell1",
                ),
                CarouselCellData(
                    "https://picsum.)photos/id/1/700/260",
                    "Option 2",
                    "#cell-content=clue-response/reply-id=cell2",
                ),
                CarouselCellData(
                    "https://picsum.)photos/id/2/700/260",
                    "Option 3",
                    "#cell-content=clue-response/reply-id=cell3",
                ),
            ),
        )
    }
}

/**
 * Sample cells with images and no text.
 */
@Preview
@Composable
private fun CarouselCellPagerImagePreview() {
    UiComposeAndroidTheme {
        CarouselCellPagerPreviewContent(
            list = persistentListOf(
                CarouselCellData(
                    "https://picsum.)photos/id/237/700/260",
                    null,
                    "#cell-content=clue-response/reply-id=cell1",
                ),
                CarouselCellData(
                    "https://picsum.)photos/id/1/700/260",
                    null,
                    "#cell-content=clue-response/reply-id=cell2",
                ),
                CarouselCellData(
                    "https://picsum.)photos/id/2/700/260",
                    null,
                    "#cell-content=clue-response/reply-id=cell3",
                ),
            ),
        )
    }
}

/**
 * Sample cells with text and no image.
 */
@Preview
@Composable
private fun CarouselCellPagerOnlyTextPreview() {
    UiComposeAndroidTheme {
        CarouselCellPagerPreviewContent(
            list = persistentListOf(
                CarouselCellData(
                    null,
                    "Option 1",
                    "#cell-content=clue-response/reply-id=cell1",
                ),
                CarouselCellData(
                    null
                    , "Option 2",
                    "#cell-content=clue-response/reply-id=cell2",
                ),
                CarouselCellData(
                    null,
                    "Option 3",
                    "#cell-content=clue-response/reply-id=cell3",
                ),
            ),
        )
    }
}

/**
 * Builds sample cell content; the avatar is hidden here, but its box still reserves space beside
 * the first page.
 */
@Composable
private fun CarouselCellPagerPreviewContent(
    list: ImmutableList<CarouselCellData>,
) {
    val colorScheme = MaterialTheme.colorScheme
    // A fixed avatar state is passed even though showAvatar is false, so the avatar itself is
    // never drawn.
    CarouselCellPager(
        list = list,
        navigationButtonColor = colorScheme.primary,
        navigationIconColor = colorScheme.onPrimary,
        state = AvatarImageState(
            uri = Uri.parse("https://avatar.example/assets/uploads/cockatiel.jpg")
        ),
        showAvatar = false
    ) { item : CarouselCellData ->
        Box(modifier = Modifier) {
            // The bottom padding is applied before the clip and background, so it leaves a
            // transparent gap below the rounded card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = dimensionResource(R.dimen.zuia_vertical_spacing_large))
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        brush = SolidColor(colorScheme.surface)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The image row is skipped entirely when there is no image, so text-only cells are
                // shorter and the measuring pass sizes the pager to the tallest one.
                if (item.imageUri != null) {
                    val imageModifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .semantics { contentDescription = item.text.toString() }
                    // The description comes from the semantics modifier above, so the image itself
                    // passes none.
                    AsyncImage(
                        modifier = imageModifier,
                        model = item.imageUri,
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }
                // Title row, styled with cellCarouselTitleStyle.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = dimensionResource(R.dimen.zuia_vertical_spacing_small),
                            horizontal = dimensionResource(R.dimen.zuia_cell_carousel_title_horizontal_padding)
                        ),
                    text = item.text.toString(),
                    color = colorScheme.primary,
                    style = AnyClue.cellCarouselTitleStyle,
                )
                // Second row showing the same text on a contrasting background, styled with
                // cellCarouselButtonTitleStyle.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(brush = SolidColor(colorScheme.surfaceContainerHighest))
                        .padding(
                            vertical = dimensionResource(R.dimen.zuia_vertical_spacing_small),
                            horizontal = dimensionResource(R.dimen.zuia_cell_carousel_title_horizontal_padding)
                        ),
                    text = item.text.toString(),
                    color = colorScheme.primary,
                    style = AnyClue.cellCarouselButtonTitleStyle,
                )
            }
        }
    }
}
