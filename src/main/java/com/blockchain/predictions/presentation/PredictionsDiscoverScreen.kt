/*
 * Renders the predictions discover tab as one lazy column: a title, the search pill, a category
 * strip or a spacer, an events section chosen by the state's DataResource (shimmer skeletons, an
 * error with retry, or event cards), a load-more spinner slot and an optional bottom spacer. Two
 * effects drive scrolling. One collects a distinct near-bottom flow and calls onLoadMore each time
 * it turns true. The other jumps to the top when the selected category id changes. The category
 * strip keeps its own row state and centers the selected label, while all user actions go back to
 * the caller through callbacks.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package com.blockchain.predictions.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.presentation.components.EventCard
import com.blockchain.predictions.presentation.search.SearchEntryPill
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Used by EventsLoading for each shimmer box; fillMaxWidth runs first and fixes the width, so in
 * effect only the height of this value applies.
 */
private val EVENT_CARD_SKELETON_HEIGHT = 140.dp

@Composable
fun PredictionsDiscoverScreen(
    state: PredictionsDashboardViewState,
    listState: LazyListState,
    showExtraBottomSpacer: Boolean,
    onRetry: () -> Unit,
    onEventClick: (Event) -> Unit,
    onOutcomeClick: (eventId: String, marketId: String, outcomeId: String) -> Unit,
    onMarketVisibilityChanged: (marketId: String, visible: Boolean) -> Unit,
    onLoadMore: () -> Unit,
    onCategorySelected: (Category?) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on listState, so collection restarts only when a different state object is passed in.
    // Because the flow is distinct, onLoadMore runs when the flag turns true, not on every scroll
    // frame, and runs again only after it has gone false and back to true.
    LaunchedEffect(listState) {
        listState.snapshotNearBottom().collect { nearBottom ->
            if (nearBottom) onLoadMore()
        }
    }
    val selectedCategoryId = state.selectedCategory?.id
    // Seeded with the category id from the first composition, so the effect below does not scroll
    // on first launch.
    var lastScrolledCategoryId by remember { mutableStateOf(selectedCategoryId) }
    // Jump back to the top of the list once per category change
    LaunchedEffect(selectedCategoryId) {
        // The effect also runs on first composition and whenever it re-enters composition; this
        // guard keeps those runs from resetting the scroll position.
        if (selectedCategoryId == lastScrolledCategoryId) return@LaunchedEffect
        lastScrolledCategoryId = selectedCategoryId
        // Jumps to the title instantly, with no animation.
        listState.scrollToItem(0)
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.smallSpacing),
        state = listState
    ) {
        item(key = "discover_predictions") {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.appColors.background)
                    .padding(top = AppTheme.dimensions.smallSpacing, bottom = AppTheme.dimensions.tinySpacing),
                text = stringResource(R.string.discover_predictions),
                color = AppTheme.appColors.title,
                style = AppTheme.typography.title2
            )
        }
        item(key = "search_pill") {
            StandardSpacer()
            SearchEntryPill(
                sharedTransitionScope = sharedTransitionScope,
                animatedVisibilityScope = animatedVisibilityScope,
                onClick = onSearchClick,
            )
        }
        // The two branches use different keys, so the lazy list treats a switch between the strip
        // and the spacer as a removal plus an insertion.
        if (state.categories.isNotEmpty()) {
            item(key = "categories") {
                SmallSpacer()
                DiscoverCategoryRow(
                    categories = state.categories,
                    selectedCategory = state.selectedCategory,
                    onCategorySelected = onCategorySelected
                )
                TinySpacer()
            }
        } else {
            item(key = "categories_spacer") {
                StandardSpacer()
            }
        }
        // Exactly one of these branches adds items, so the events section is either one
        // placeholder item or one item per event.
        when (val events = state.events) {
            is DataResource.Loading -> {
                item(key = "events_loading") {
                    EventsLoading()
                }
            }
            is DataResource.Error -> {
                item(key = "events_error") {
                    EventsError(onRetry = onRetry)
                }
            }
            is DataResource.Data -> {
                // Event ids serve as keys, and Compose rejects duplicate keys in one lazy list, so
                // events.data must not repeat an id. Giving variant as the content type lets cards
                // of the same variant reuse each other's composition while scrolling.
                itemsIndexed(
                    items = events.data,
                    key = { _, event -> event.id },
                    contentType = { _, event -> event.variant }
                ) { index, event ->
                    if (index > 0) {
                        // The gap sits inside each item except the first, so cards are spaced
                        // apart without a gap above the first card.
                        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                    }
                    // Only the card whose event matches gets a non-null value. For example, if the
                    // preparing outcome is event E, market M, outcome O, card E reports O in M as
                    // preparing, and every other outcome and card reports false.
                    val preparingOutcome = state.preparingOutcome?.takeIf { it.eventId == event.id }
                    EventCard(
                        event = event,
                        marketsLayoutMode = state.featuredOutcomeIndex,
                        onClick = { onEventClick(event) },
                        onOutcomeClick = { marketId, outcomeId ->
                            onOutcomeClick(event.id, marketId, outcomeId)
                        },
                        isOutcomePreparing = { marketId, outcomeId ->
                            preparingOutcome != null &&
                                marketId == preparingOutcome.marketId &&
                                outcomeId == preparingOutcome.outcomeId
                        },
                        onMarketVisibilityChanged = onMarketVisibilityChanged
                    )
                }
            }
        }
        // This item is always present and is empty when not loading. It still counts toward
        // totalItemsCount, which the near-bottom check uses.
        item(key = "events_load_more") {
            if (state.loadingMoreEvents) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    LoadingIndicator(
                        color = AppTheme.appColors.primary
                    )
                }
            }
        }
        // This spacer also adds one to the item count used by the near-bottom threshold.
        if (showExtraBottomSpacer) {
            item(key = "extra_bottom_spacer") {
                StandardSpacer()
            }
        }
    }
}

@Composable
fun EventsError(onRetry: () -> Unit) {
    // Shown in place of the event cards. Retry only forwards to onRetry and does not change any
    // state here.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.common_error),
            color = AppTheme.appColors.body,
            style = AppTheme.typography.paragraph2,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        PrimaryButton(
            modifier = Modifier.wrapContentHeight(),
            text = stringResource(R.string.common_retry),
            onClick = onRetry
        )
    }
}

@Composable
fun EventsLoading() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Shows a fixed count of three placeholders, whatever number of events later arrives.
        repeat(3) {
            ShimmerLoadingBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(EVENT_CARD_SKELETON_HEIGHT)
            )
        }
    }
}

@Composable
private fun DiscoverCategoryRow(
    categories: List<Category>,
    selectedCategory: Category?,
    onCategorySelected: (Category?) -> Unit,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    // Index 0 is the "all" label, so categories are shifted by one
    val selectedIndex = remember(selectedCategory?.id, categories) {
        when {
            selectedCategory == null -> 0
            else -> categories.indexOfFirst { category -> category.id == selectedCategory.id }
                .takeIf { index -> index >= 0 }
                ?.plus(1) ?: 0
        }
    }

    // Runs on first composition as well, so an initial selection is centered without any tap.
    LaunchedEffect(selectedIndex) {
        listState.animateScrollToCenteredItem(selectedIndex)
    }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.tinySpacing),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        item(key = "all") {
            DiscoverCategoryLabel(
                text = stringResource(R.string.common_all),
                selected = selectedCategory == null,
                onClick = { onCategorySelected(null) }
            )
        }
        // Category ids are keys, so they must be unique and must not equal the literal key of the
        // "all" item.
        items(items = categories, key = { it.id }) { category ->
            DiscoverCategoryLabel(
                text = category.title,
                selected = selectedCategory?.id == category.id,
                onClick = { onCategorySelected(category) }
            )
        }
    }
}

@Composable
private fun DiscoverCategoryLabel(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Selection shows only through the text color. The label has no other selected styling.
    val color = if (selected) AppTheme.appColors.title else AppTheme.appColors.body
    Text(
        text = text,
        modifier = modifier.clickableNoEffect(onClick = onClick),
        color = color,
        style = AppTheme.typography.paragraph3
    )
}

/**
 * Centers the given row item. An item that is not visible is first scrolled into view, because its
 * offset and size are only known once it is laid out.
 */
private suspend fun LazyListState.animateScrollToCenteredItem(index: Int) {
    // Bring the item into view first so its layout info is available
    if (layoutInfo.visibleItemsInfo.none { info -> info.index == index }) {
        animateScrollToItem(index)
    }

    // Gives up without centering if the item is still not visible, for example when the index is
    // past the end of the row.
    val info = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    // With a 1000 px viewport the center is 500. An item at offset 700 with size 200 has its
    // center at 800, so the row scrolls by 300. A negative difference scrolls back, and scrolling
    // stops at the row's ends, so edge items may stay off-center.
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    val itemCenter = info.offset + info.size / 2
    animateScrollBy((itemCenter - viewportCenter).toFloat())
}

// Emits true once the last visible item is within the last three items of the list
private fun LazyListState.snapshotNearBottom(): Flow<Boolean> = snapshotFlow {
    // All items count here, headers included. With ten events, the title, search pill, category
    // strip, events and load-more slot give 14 items, so the threshold is 11, which is reached
    // when the ninth event becomes visible.
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
    val totalItems = layoutInfo.totalItemsCount
    // An empty layout has no last visible item and yields false.
    lastVisibleIndex != null && lastVisibleIndex >= totalItems - 3
}.distinctUntilChanged()
