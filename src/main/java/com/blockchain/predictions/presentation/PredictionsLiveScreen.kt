/*
 * Shows live prediction events in a lazy list and asks for more events as the user scrolls near
 * its end. PredictionsLiveScreen reads liveEvents from the view state. It adds a heading, then
 * either one placeholder item (loading, error or empty) or one EventCard per event, then a
 * load-more row and an optional bottom spacer. A LaunchedEffect collects snapshotNearBottom, which
 * reads the list's layout info and emits whether the last visible item lies within the final three
 * indices. Each new true value triggers onLoadMore.
 */
package com.blockchain.predictions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.presentation.components.EventCard
import com.blockchain.predictions.presentation.components.LiveEventsSkeleton
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Holds no state of its own: it draws from the view state and reports every action through the
 * callbacks. onMarketVisibilityChanged is handed unchanged to every card.
 */
@Composable
fun PredictionsLiveScreen(
    state: PredictionsDashboardViewState,
    listState: LazyListState,
    extraBottomSpacer: Boolean,
    onRetry: () -> Unit,
    onEventClick: (Event) -> Unit,
    onOutcomeClick: (eventId: String, marketId: String, outcomeId: String) -> Unit,
    onMarketVisibilityChanged: (eventId: String, visible: Boolean) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on listState, so the collector restarts only when a different list state object is
    // passed in.
    LaunchedEffect(listState) {
        // Because the flow drops repeated values, onLoadMore runs once each time the list enters
        // the near-bottom zone, not on every scroll frame. Staying at the bottom while a page
        // loads does not call it again.
        snapshotNearBottom(listState).collect { nearBottom ->
            if (nearBottom) onLoadMore()
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.smallSpacing),
        state = listState,
    ) {
        // The heading is always item 0, and it counts toward the item total that
        // snapshotNearBottom measures against.
        item(key = "live_predictions") {
            Text(
                text = stringResource(R.string.predictions_live_heading),
                style = AppTheme.typography.header4,
                color = appColors.title,
            )
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        }

        // Exactly one branch runs, so the events section contributes either a single placeholder
        // item or one item per event.
        when (val liveEvents = state.liveEvents) {
            is DataResource.Loading -> {
                item(key = "events_loading") { LiveEventsSkeleton() }
            }

            is DataResource.Error -> {
                item(key = "events_error") { EventsError(onRetry = onRetry) }
            }

            is DataResource.Data -> {
                val events = liveEvents.data
                if (events.isEmpty()) {
                    item(key = "events_empty") { LiveEventsEmpty() }
                } else {
                    // Keys must be unique within a LazyColumn, so event ids must not repeat.
                    // Grouping by variant as contentType lets Compose reuse compositions between
                    // cards of the same variant.
                    itemsIndexed(
                        events,
                        key = { _, event -> event.id },
                        contentType = { _, event -> event.variant },
                    ) { index, event ->
                        if (index > 0) Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                        // only the outcome being prepared for this event is relevant to its card
                        val preparingOutcome = state.preparingOutcome?.takeIf { it.eventId == event.id }
                        // The outcome click lambda is remembered per event id and the card click
                        // lambda per event and handler, so a card keeps the same instances across
                        // recompositions. preparingOutcome is also a key, so its
                        // check is rebuilt when the preparing outcome changes.
                        EventCard(
                            event = event,
                            marketsLayoutMode = state.featuredOutcomeIndex,
                            onClick = remember(event, onEventClick) { { onEventClick(event) } },
                            onOutcomeClick = remember(event.id) {
                                { marketId: String, outcomeId: String ->
                                    onOutcomeClick(event.id, marketId, outcomeId)
                                }
                            },
                            isOutcomePreparing = remember(event.id, preparingOutcome) {
                                { marketId: String, outcomeId: String ->
                                    preparingOutcome?.marketId == marketId && preparingOutcome.outcomeId == outcomeId
                                }
                            },
                            onMarketVisibilityChanged = onMarketVisibilityChanged,
                        )
                    }
                }
            }
        }
        // This item is added even when nothing is loading, so it always takes up one index at the
        // end of the list.
        item(key = "events_load_more") {
            if (state.loadingMoreLiveEvents) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    LoadingIndicator(color = appColors.primary)
                }
            }
        }
        // When present, this spacer adds one more item, which moves the near-bottom threshold one
        // index further down.
        if (extraBottomSpacer) {
            item(key = "extra_bottom_spacer") {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.dimensions.smallSpacing),
                )
            }
        }
    }
}

/**
 * Shown when the data has loaded but holds no events: a rounded box on the secondary background
 * with a message.
 */
@Composable
private fun LiveEventsEmpty() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.large)
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(R.string.predictions_live_empty),
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
        )
    }
}

/**
 * Example: a heading, 10 events and the load-more row give 12 items (indices 0 to 11). Near bottom
 * means the last visible index is 12 - 3 = 9 or more, so it first turns true when the ninth event
 * comes into view. While loading there are 3 items and the threshold is 0, so any visible item
 * counts.
 */
internal fun snapshotNearBottom(state: LazyListState): Flow<Boolean> = snapshotFlow {
    // Before the first layout there are no visible items, and the null check makes the result
    // false.
    val last = state.layoutInfo.visibleItemsInfo.lastOrNull()
    val total = state.layoutInfo.totalItemsCount
    last != null && last.index >= total - NEARBY_BOTTOM_FROM_INDEX
}.distinctUntilChanged()

/**
 * Counted back from the total number of items, including the heading and trailing items, not from
 * the number of events.
 */
private const val NEARBY_BOTTOM_FROM_INDEX = 3
