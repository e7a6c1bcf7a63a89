/*
 * Shows the perps activity screen: a tab row of activity filters above a lazy list of
 * month-grouped activity rows. PerpsActivity resolves the view model, asks it for the filters and
 * the Trades data once, and turns the screen's callbacks into LoadData and LoadMore intents.
 * PersActivityScreen keeps the selected tab itself and, for that tab, shows a spinner, an empty
 * message or the grouped rows, plus a footer spinner. Scrolling near the end asks for more rows,
 * and switching tabs scrolls back to the top and asks for that tab's data.
 */
package com.blockchain.perps.presentation.activity

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.tag.button.Tabs
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.common.ActivityItem
import androidx.compose.foundation.ExperimentalFoundationApi
import com.blockchain.home.presentation.activity.list.TransactionGroup
import com.blockchain.home.presentation.activity.list.monthNameOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.presentation.viewmodel.PerpsActivityFilter
import com.blockchain.perps.presentation.viewmodel.PerpsActivityIntent
import com.blockchain.perps.presentation.viewmodel.PerpsActivityViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsActivityViewState
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun PerpsActivity(
    onBack: () -> Unit,
) {
    val viewModel: PerpsActivityViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(null) },
    )

    // Runs once when the screen enters composition. The Trades filter here must match the starting
    // tab set in PersActivityScreen, or the first tab shown would have no data requested.
    LaunchedEffect(Unit) {
        viewModel.onIntent(PerpsActivityIntent.LoadFilters)
        viewModel.onIntent(PerpsActivityIntent.LoadData(PerpsActivityFilter.Trades))
    }

    val owner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner so the lifecycle-bound wrapper is not rebuilt on
    // each recomposition. Events pass through only while the lifecycle is at least STARTED.
    val flow = remember(viewModel.navigationEventFlow, owner) {
        viewModel.navigationEventFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }

    // this screen has no navigation events to handle
    LaunchedEffect(viewModel) {
        // Each event is collected and dropped.
        flow.collectLatest { }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    PersActivityScreen(
        state = state,
        onLoadData = { filter ->
            viewModel.onIntent(PerpsActivityIntent.LoadData(filter))
        },
        onLoadMore = { filter ->
            viewModel.onIntent(PerpsActivityIntent.LoadMore(filter))
        },
        onBack = { onBack() },
    )
}

@Composable
fun PersActivityScreen(
    state: PerpsActivityViewState,
    onLoadData: (PerpsActivityFilter) -> Unit,
    onLoadMore: (PerpsActivityFilter) -> Unit,
    onBack: () -> Unit,
) {
    // The selected tab lives only in this composable, not in the view model. It uses remember
    // rather than rememberSaveable, so a configuration change resets it to Trades.
    var selectedFilter by remember { mutableStateOf(PerpsActivityFilter.Trades) }
    val listState: LazyListState = rememberLazyListState()

    // Also runs on first composition. Jumps to the top when the tab changes, so the old scroll
    // offset is not applied to the new tab's list.
    LaunchedEffect(selectedFilter) {
        listState.scrollToItem(0, 0)
    }

    LaunchedEffect(listState) {
        // Emits only when the last visible index changes. A null index (nothing laid out) counts
        // as 0.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastVisibleItemIndex ->
                val totalItems = listState.layoutInfo.totalItemsCount
                // -3 buffer
                if ((lastVisibleItemIndex ?: 0) > totalItems - 3) {
                    onLoadMore(selectedFilter)
                }
            }
    }

    // Fires on each change of isLoading but acts only on true. It scrolls to the last item, the
    // footer, so its spinner comes into view.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) {
            val lastIndex = listState.layoutInfo.totalItemsCount - 1
            if (lastIndex >= 0) {
                listState.animateScrollToItem(lastIndex)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.common_activity),
            onBackButtonClick = { onBack() },
        )

        SmallSpacer()

        Tabs(
            modifier = Modifier
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                )
                .fillMaxWidth(),
            items = state.filters.toImmutableList(),
            selected = selectedFilter,
            testTag = { index, _ -> "${index}_TAB" },
            onTabSelected = {
                if (it != selectedFilter) {
                    selectedFilter = it
                    onLoadData(it)
                }
            },
        )

        LazyColumn(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(bottom = AppTheme.dimensions.smallSpacing),
            state = listState,
        ) {
            // A filter with no entry in activities yet is treated as loading, so it shows the
            // spinner.
            val data = state.activities[selectedFilter] ?: DataResource.Loading

            // Null for Loading and for any non-Data result. An error result therefore falls to the
            // empty message below.
            val transactionGroups = (data as? DataResource.Data)?.data

            when {
                data is DataResource.Loading -> {
                    item {
                        LoadingIndicator(color = AppTheme.colors.primary)
                    }
                }

                transactionGroups.isNullOrEmpty() -> {
                    item {
                        EmptyState(selectedFilter)
                    }
                }

                else -> {
                    activityList(
                        transactionGroups = data,
                    )
                }
            }

            // Always emitted, even when empty, so the item count stays stable. The load-more check
            // counts this item.
            item {
                if (state.isLoading) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = AppTheme.dimensions.smallSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        LoadingIndicator(color = AppTheme.colors.primary)
                    }
                }
            }
        }
    }
}

/**
 * Adds one sticky header and its rows for each month group.
 */
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.activityList(
    transactionGroups: DataResource<Map<TransactionGroup, List<ActivityComponent>>>,
) {
    (transactionGroups as? DataResource.Data)?.data
        ?.filterValues { it.isNotEmpty() }
        ?.forEach { entry ->
            stickyHeader {
                // The opaque background keeps rows that scroll under the pinned header from
                // showing through it. A group with no month name gets an empty title.
                TableRowHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.background)
                        .padding(top = AppTheme.dimensions.standardPlusSpacing),
                    title = entry.key.monthNameOrNull().orEmpty(),
                )
            }
            // Compose requires keys to be unique across the whole LazyColumn, so two events with
            // the same itemId, even in different months, would break the list.
            roundedCornersItems(
                items = entry.value,
                key = { it.itemId },
            ) { event ->
                ActivityItem(activityEvent = event, itemBackgroundColor = AppTheme.colors.background)
            }
        }
}

/**
 * The when is used as a value, so any new PerpsActivityFilter case needs a branch here.
 */
fun getEmptyMessage(filter: PerpsActivityFilter) = when (filter) {
    PerpsActivityFilter.Transfers -> R.string.transfers_empty_msg
    PerpsActivityFilter.Trades -> R.string.trades_empty_msg
    PerpsActivityFilter.Orders -> R.string.orders_empty_msg
}

@Composable
fun EmptyState(filter: PerpsActivityFilter) {
    // The padding comes before the background, so the vertical spacing sits outside the rounded,
    // colored box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = AppTheme.dimensions.largeSpacing)
            .background(
                color = AppTheme.colors.backgroundSecondary,
                shape = RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(getEmptyMessage(filter)),
            style = AppTheme.typography.body2,
            color = AppTheme.colors.title,
            textAlign = TextAlign.Center,
        )
    }
}
