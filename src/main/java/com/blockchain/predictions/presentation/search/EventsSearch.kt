/*
 * Renders the predictions search overlay and the pill that opens it, and links them through a
 * shared-bounds transition that uses the same key on both sides. EventsSearchOverlay gets its view
 * model from the payload scope and sends any deeplink once. It then feeds each emitted state into
 * EventsSearchContent, which turns query edits and chip taps back into intents. SearchResults
 * branches on the DataResource: shimmer bars while loading, a generic message on error, or a lazy
 * list of EventRow items keyed by event id. Both close paths, system back and the sheet close
 * button, clear the search before calling onClose.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package com.blockchain.predictions.presentation.search

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.control.NonCancelableOutlinedSearch
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Search
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.sheets.SheetType
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.tag.button.TagButton
import com.blockchain.componentlib.tag.button.TagButtonRowStyle
import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.presentation.components.EventImage
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import org.koin.compose.viewmodel.koinViewModel

val SEARCH_FIELD_HEIGHT = 56.dp

/**
 * Search + category overlay for the predictions module.
 */
@Composable
fun EventsSearchOverlay(
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onClose: () -> Unit,
    onEventClick: (Event) -> Unit,
    contentBottomPadding: Dp,
    modifier: Modifier = Modifier,
    initialQuery: String? = null,
    initialCategorySlug: String? = null
) {
    // The view model is resolved within the Koin payloadScope rather than the default scope, so
    // its instance follows that scope's lifetime.
    val model: EventsSearchViewModel = koinViewModel(scope = payloadScope)
    // Keyed on Unit, this runs once each time the overlay enters composition, not on
    // recomposition. When both arguments are null no intent is sent, and the view model's current
    // state is left as it is.
    LaunchedEffect(Unit) {
        if (initialQuery != null || initialCategorySlug != null) {
            model.onIntent(EventsSearchIntent.ApplyDeeplink(initialQuery, initialCategorySlug))
        }
    }
    // Used by both the back handler and the sheet header's close button, so either exit sends
    // ClearSearch to the view model before the caller hides the overlay.
    val onClearSearch: () -> Unit = {
        model.onIntent(EventsSearchIntent.ClearSearch)
        onClose()
    }
    // While the overlay is composed, this takes system back presses away from outer handlers and
    // routes them through the same clear-then-close path.
    BackHandler { onClearSearch() }
    // One-off events from the view model are ignored here. Only the state stream drives the UI,
    // and each new state recomposes EventsSearchContent.
    MviScreen(
        viewModel = model,
        onEventReceived = { _ -> }
    ) { state ->
        EventsSearchContent(
            state = state,
            sharedTransitionScope = sharedTransitionScope,
            animatedVisibilityScope = animatedVisibilityScope,
            onQueryChanged = { model.onIntent(EventsSearchIntent.QueryChanged(it)) },
            onCategoryClick = { model.onIntent(EventsSearchIntent.CategorySelected(it)) },
            onClearSearch = onClearSearch,
            onEventClick = onEventClick,
            bottomPadding = contentBottomPadding,
            modifier = modifier
        )
    }
}

/**
 * Stateless body of the overlay. It receives a state and callbacks only, which lets the previews
 * below drive it without a view model.
 */
@Composable
private fun EventsSearchContent(
    state: EventsSearchViewState,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onQueryChanged: (String) -> Unit,
    onCategoryClick: (Category) -> Unit,
    onClearSearch: () -> Unit,
    onEventClick: (Event) -> Unit,
    bottomPadding: Dp,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here. clip comes before background so the background is drawn inside
    // the rounded top corners, and imePadding comes before the horizontal padding so the whole
    // column is lifted above the keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.dimensions.standardSpacing,
                    topEnd = AppTheme.dimensions.standardSpacing
                )
            )
            .background(appColors.background)
            .imePadding()
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))
        SheetHeader(
            type = SheetType.Center,
            title = stringResource(R.string.search),
            onClosePress = onClearSearch
        )
        // True only when the enter/exit transition has reached its target. While entering,
        // currentState is still PreEnter and targetState is Visible, so the value is false until
        // the animation ends.
        val settled = animatedVisibilityScope.transition.currentState ==
            animatedVisibilityScope.transition.targetState
        with(sharedTransitionScope) {
            // The key "predictions_search_field" must match the one in SearchEntryPill exactly. If
            // either string changes, the two no longer pair, and the field appears without the
            // shared-bounds animation.
            Box(
                modifier = Modifier.sharedBounds(
                    sharedContentState = rememberSharedContentState(key = "predictions_search_field"),
                    animatedVisibilityScope = animatedVisibilityScope,
                    enter = fadeIn(),
                    exit = fadeOut()
                )
            ) {
                // Only focusable once the visibility transition has settled.
                NonCancelableOutlinedSearch(
                    onQueryChanged = onQueryChanged,
                    query = state.query,
                    label = stringResource(R.string.predictions_search_markets),
                    isFocusable = settled
                )
            }
        }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        // FlowRow wraps the chips onto extra lines when they exceed the width, using the same tiny
        // spacing both between chips and between lines.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
        ) {
            // Selection is matched by id rather than by object equality, so a selected category
            // built as a separate instance still highlights. A null selectedCategory leaves every
            // chip unselected.
            state.categories.forEach { category ->
                CategoryChip(
                    category = category,
                    selected = state.selectedCategory?.id == category.id,
                    onClick = { onCategoryClick(category) }
                )
            }
        }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
        SearchResults(
            resource = state.results,
            showPopular = state.showPopular,
            query = state.query,
            onEventClick = onEventClick,
            bottomPadding = bottomPadding
        )
    }
}

/**
 * Chooses between loading, error and data views for the results. query is passed only to decide
 * whether a scroll should also drop focus from the search field.
 */
@Composable
private fun SearchResults(
    resource: DataResource<List<EventSearchResult>>,
    showPopular: Boolean,
    query: String,
    onEventClick: (Event) -> Unit,
    bottomPadding: Dp
) {
    when (resource) {
        is DataResource.Loading -> {
            // skeleton = repeated full-width bars
            Column(
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.largeSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                // A fixed count of four shimmer bars, each largeSpacing tall, stands in for the
                // list regardless of how many results will arrive.
                repeat(4) {
                    ShimmerLoadingBox(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AppTheme.dimensions.largeSpacing)
                    )
                }
            }
        }

        is DataResource.Error -> {
            // The exception carried by DataResource.Error is not shown. Every failure shows the
            // same common error string.
            Text(
                text = stringResource(R.string.common_error),
                style = AppTheme.typography.paragraph2,
                color = appColors.body,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimensions.standardSpacing)
            )
        }

        is DataResource.Data -> {
            // The list state is remembered inside the Data branch only. If the resource switches
            // to Loading or Error and back, this state is recreated and the scroll position
            // restarts at the top.
            val listState = rememberLazyListState()
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusManager = LocalFocusManager.current
            // The effect restarts each time scrolling starts or stops, and it acts only on start.
            // With query "" a scroll hides the keyboard and clears focus. With query "fifa" it
            // hides the keyboard but the field keeps focus.
            LaunchedEffect(listState.isScrollInProgress) {
                if (listState.isScrollInProgress) {
                    keyboardController?.hide()
                    if (query.isBlank()) {
                        focusManager.clearFocus()
                    }
                }
            }
            val data = resource.data
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When showPopular is true the results are labelled as popular, with an
                // upper-cased header and a small gap above the list.
                if (showPopular) {
                    Text(
                        text = stringResource(R.string.predictions_search_popular).uppercase(),
                        style = AppTheme.typography.caption3,
                        color = appColors.body
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                }
                // contentPadding adds the caller's bottomPadding inside the scrollable area, so
                // the last rows can scroll clear of anything overlaying the bottom. The outer
                // bottom padding stays fixed.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.dimensions.smallSpacing),
                    contentPadding = PaddingValues(bottom = bottomPadding),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.largeSpacing)
                ) {
                    // Items are keyed by event id, and LazyColumn rejects a key used twice. Each
                    // event id must therefore be unique within one result list.
                    items(
                        count = data.size,
                        key = { data[it].event.id }
                    ) { index ->
                        val result = data[index]
                        EventRow(
                            result = result,
                            onClick = { onEventClick(result.event) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The title and the leader column each take weight 1f. When a leader exists they split the
 * remaining width evenly, and without one the title fills it alone.
 */
@Composable
private fun EventRow(
    result: EventSearchResult,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The image slot is skipped when the event has no image, but the spacer after it is still
        // added.
        result.event.image?.let { image -> EventImage(image) }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        Text(
            modifier = Modifier.weight(1f),
            text = result.event.title,
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // With a null leader the right-hand column and its spacer are omitted. With a null
        // probability only the leader's name is shown, right-aligned.
        result.leader?.let { leader ->
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                leader.probability?.let {
                    Text(
                        text = it,
                        style = AppTheme.typography.paragraph3,
                        color = appColors.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Text(
                    text = leader.name,
                    style = AppTheme.typography.caption2,
                    color = appColors.body,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Entry point that opens the overlay. It carries the same shared-bounds key as the overlay's
 * search field so the two animate as one element.
 */
@Composable
fun SearchEntryPill(
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    with(sharedTransitionScope) {
        // sharedBounds comes first in the chain, so the matched bounds enclose the whole pill,
        // including its clip, background and padding. The testTag lets UI tests find the pill.
        Row(
            modifier = modifier
                .sharedBounds(
                    sharedContentState = rememberSharedContentState(key = "predictions_search_field"),
                    animatedVisibilityScope = animatedVisibilityScope,
                    enter = fadeIn(),
                    exit = fadeOut()
                )
                .fillMaxWidth()
                .clip(AppTheme.shapes.medium)
                .background(appColors.backgroundSecondary)
                .clickableNoEffect(onClick = onClick)
                .testTag("PREDICTIONS_SEARCH_MODULE")
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.predictions_search_markets),
                style = AppTheme.typography.body2,
                color = appColors.body
            )
            Image(
                imageResource = Icons.Search.withTint(appColors.body)
            )
        }
    }
}

@Composable
private fun CategoryChip(category: Category, selected: Boolean, onClick: () -> Unit) {
    // The chip label comes from an anonymous TagButtonValue that wraps the category title as a
    // plain string value.
    TagButton(
        style = TagButtonRowStyle.Bordered,
        tagButtonValue = object : TagButtonValue {
            override val stringVal = TextValue.StringValue(category.title)
        },
        isSelected = selected,
        onClick = onClick
    )
}

/**
 * Blank query and no category give showPopular true, so this shows the popular header above the
 * three sample events.
 */
@Preview
@Composable
private fun PreviewSearchPopular() =
    PreviewSearch(
        state = previewSearchViewState()
    )

/**
 * Selecting previewCategories[1] (id 2) highlights that chip and sets showPopular false, so the
 * popular header is hidden.
 */
@Preview
@Composable
private fun PreviewSearchCategorySelected() =
    PreviewSearch(
        state = previewSearchViewState(category = previewCategories[1])
    )

@Preview
@Composable
private fun PreviewSearchLoading() =
    PreviewSearch(
        state = previewSearchViewState(
            resource = DataResource.Loading
        )
    )

@Preview
@Composable
private fun PreviewSearchError() =
    PreviewSearch(
        state = previewSearchViewState(
            resource = DataResource.Error(Exception())
        )
    )

/**
 * Wraps the content in SharedTransitionLayout and an always-visible AnimatedVisibility, because
 * EventsSearchContent requires both scopes for its shared-bounds field.
 */
@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
private fun PreviewSearch(state: EventsSearchViewState) {
    // Because AnimatedVisibility starts visible, the preview's transition state may already be
    // settled on first frame, leaving the field focusable.
    SharedTransitionLayout {
        AnimatedVisibility(visible = true) {
            EventsSearchContent(
                state = state,
                sharedTransitionScope = this@SharedTransitionLayout,
                animatedVisibilityScope = this@AnimatedVisibility,
                onQueryChanged = {},
                onCategoryClick = {},
                onClearSearch = {},
                onEventClick = {},
                bottomPadding = 0.dp
            )
        }
    }
}

/**
 * Ids 1 to 5 are distinct, which the id-based chip selection relies on to highlight exactly one
 * chip.
 */
val previewCategories = listOf(
    Category(id = 1, title = "Trending", slug = "trending", logoUrl = null),
    Category(id = 2, title = "World Cup", slug = "world-cup", logoUrl = null),
    Category(id = 3, title = "Politics", slug = "politics", logoUrl = null),
    Category(id = 4, title = "Crypto", slug = "crypto", logoUrl = null),
    Category(id = 5, title = "Tech", slug = "tech", logoUrl = null)
)

/**
 * The event ids "1", "2" and "3" are distinct, as required by the lazy list keys in SearchResults.
 */
val previewSearchEvents = listOf(
    previewSearchEvent("1", "2026 FIFA World Cup Winner", "France", "16%"),
    previewSearchEvent("2", "F1 Drivers' Champion", "George Russell", "40%"),
    previewSearchEvent("3", "Democratic Presidential Nominee 2028", "Gavin Newsom", "27%")
)

/**
 * showPopular is derived the way the preview needs it. Query "" with no category gives true, while
 * query "x" or any selected category gives false. Categories are always the fixed
 * previewCategories.
 */
fun previewSearchViewState(
    query: String = "",
    resource: DataResource<List<EventSearchResult>> = DataResource.Data(
        previewSearchEvents.map(Event::toSearchResult)
    ),
    category: Category? = null
) = EventsSearchViewState(
    query = query,
    categories = previewCategories,
    selectedCategory = category,
    showPopular = query.isBlank() && category == null,
    results = resource
)

/**
 * Builds an Event with positional arguments, so their order must match the Event constructor. The
 * event holds one Market whose single outcome uses leaderName as both id and name and the given
 * probability string. For id "1", the market's first two arguments become "m_1" and "c_1".
 */
fun previewSearchEvent(
    id: String,
    title: String,
    leaderName: String,
    probability: String
) = Event(
    id,
    title,
    null,
    null,
    null,
    Money.zero(FiatCurrency.Dollars),
    null,
    null,
    listOf(
        Market(
            "m_$id",
            "c_$id",
            null,
            title,
            null,
            listOf(
                MarketOutcome(
                    id = leaderName,
                    name = leaderName,
                    impliedProbability = probability,
                    buttonColor = null,
                    buttonColorDark = null,
                    impliedProbabilityColor = null
                )
            ),
            ResolutionStatus.Unresolved,
            Money.zero(FiatCurrency.Dollars)
        )
    ),
    EventVariant.Unimarket
)
