/*
 * Shows predictions activity in two tabs, positions and transfers, with each list grouped under
 * sticky month headers. AllActivitiesScreen gets its view model from Koin's payload scope and
 * reads its view state in a lifecycle-aware way. It turns each user action into an intent, tagging
 * retry and load-more with the tab they concern. AllActivitiesContent draws the navigation bar,
 * the tabs and a pull-to-refresh area, and hands the selected tab's DataResource to
 * ActivitiesList. ActivitiesList shows a spinner, a retry button, an empty label or a paged lazy
 * list, and asks for the next page through snapshotNearBottom.
 */
package com.blockchain.predictions.presentation.activity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.componentlib.button.MinimalPrimarySmallButton
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.tag.button.Tabs
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.list.monthNameOrNull
import com.blockchain.home.presentation.activity.list.TransactionGroup
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun AllActivitiesScreen(
    onBack: () -> Unit,
) {
    // checkNotNull throws IllegalStateException with this message when no owner is in the
    // composition, so the screen must be hosted under something that provides a ViewModelStore.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The view model is looked up in the owner's store and created from payloadScope when needed,
    // so one instance lasts as long as that store rather than one recomposition.
    val vm = resolveViewModel(
        AllActivitiesViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null,
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on both the flow and the lifecycle owner rebuilds the wrapped flow only when
    // either changes. flowWithLifecycle collects upstream only while the lifecycle is at least
    // STARTED and restarts collection when it returns there.
    val navigationEventFlow = remember(vm.navigationEventFlow, lifecycleOwner) {
        vm.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on vm, so this collection is cancelled and started again only if a different view
    // model instance is resolved.
    LaunchedEffect(vm) {
        navigationEventFlow.collectLatest { }
    }

    val state by vm.viewState.collectAsStateLifecycleAware()

    // Refresh is one shared object with no tab, while Retry and LoadMore carry the tab so the view
    // model can tell which list they are for.
    AllActivitiesContent(
        state = state,
        onBack = onBack,
        onTabSelected = { vm.onIntent(AllActivitiesIntent.SelectTab(it)) },
        onRetry = { vm.onIntent(AllActivitiesIntent.Retry(it)) },
        onRefresh = { vm.onIntent(AllActivitiesIntent.Refresh.INSTANCE) },
        onLoadMore = { vm.onIntent(AllActivitiesIntent.LoadMore(it)) },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AllActivitiesContent(
    state: AllActivitiesViewState,
    onBack: () -> Unit,
    onTabSelected: (ActivityTab) -> Unit,
    onRetry: (ActivityTab) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: (ActivityTab) -> Unit,
) {
    // Created outside the Box so that the pullToRefresh gesture and the Indicator below share one
    // state instance.
    val pullToRefreshState = rememberPullToRefreshState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.predictions_activity_title),
            onBackButtonClick = onBack,
        )
        // The tabs are every ActivityTab entry in declaration order, and the test tag comes from
        // the position, so the first entry is tagged "0_TAB".
        Tabs(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(bottom = AppTheme.dimensions.smallSpacing),
            testTag = { index, _ -> "${index}_TAB" },
            items = ActivityTab.entries.toImmutableList(),
            selected = state.selectedTab,
            onTabSelected = onTabSelected,
        )
        // isRefreshing comes from the view state, so the spinner stays up until the view model
        // clears the flag, not merely until the gesture ends.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(
                    isRefreshing = state.isRefreshing,
                    state = pullToRefreshState,
                    onRefresh = onRefresh,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the selected tab's list is composed, and each branch is a separate call site,
            // so one list's remembered scroll state is not reused by the other.
            when (state.selectedTab) {
                // loadingMore is a single flag shared by both tabs, so a page load for one tab
                // also shows the footer spinner if that tab's list is visible.
                ActivityTab.POSITIONS -> ActivitiesList(
                    resource = state.positions,
                    emptyText = stringResource(R.string.predictions_activity_empty_positions),
                    loadingMore = state.loadingMore,
                    onRetry = { onRetry(ActivityTab.POSITIONS) },
                    onLoadMore = { onLoadMore(ActivityTab.POSITIONS) },
                )
                ActivityTab.TRANSFERS -> ActivitiesList(
                    resource = state.transfers,
                    emptyText = stringResource(R.string.predictions_activity_empty_transfers),
                    loadingMore = state.loadingMore,
                    onRetry = { onRetry(ActivityTab.TRANSFERS) },
                    onLoadMore = { onLoadMore(ActivityTab.TRANSFERS) },
                )
            }
            // Drawn after the list inside the Box, so it sits on top of it, aligned to the top
            // centre.
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = state.isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = appColors.backgroundSecondary,
                color = appColors.title,
            )
        }
    }
}

@Composable
private fun ActivitiesList(
    resource: DataResource<Map<TransactionGroup, List<PredictionsActivityUiItem>>>,
    emptyText: String,
    loadingMore: Boolean,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // Loading and Error fill the whole area, so a failed first load shows only the retry button
    // and no stale rows.
    when (resource) {
        is DataResource.Loading -> CenteredBox { loadingContent() }
        is DataResource.Error -> CenteredBox {
            MinimalPrimarySmallButton(
                text = stringResource(R.string.common_retry),
                onClick = onRetry,
            )
        }
        is DataResource.Data -> {
            // Only a map with no groups at all counts as empty, and a map whose groups hold empty
            // lists still goes to the list branch.
            if (resource.data.isEmpty()) {
                CenteredBox { EmptyLabel(emptyText) }
            } else {
                val listState = rememberLazyListState()
                // Keyed on listState, so one collector runs for as long as this list exists.
                // Because snapshotNearBottom emits only on change, onLoadMore fires when the tail
                // first comes near and fires again only after the flag drops to false, for example
                // when new rows push the end away.
                LaunchedEffect(listState) {
                    listState.snapshotNearBottom().collect { nearEnd ->
                        if (nearEnd) onLoadMore()
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(bottom = AppTheme.dimensions.smallSpacing),
                    state = listState,
                ) {
                    activityMonthSections(resource.data)

                    // The footer row counts toward totalItemsCount while shown, which moves the
                    // near-bottom threshold by one.
                    if (loadingMore) {
                        item(key = "activity_load_more") {
                            loadingListItemContent()
                        }
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.activityMonthSections(
    groups: Map<TransactionGroup, List<PredictionsActivityUiItem>>,
) {
    // Months appear in the map's iteration order, and index is used only to add top spacing.
    // Header keys must be unique within the LazyColumn, so each group needs a distinct month name.
    groups.entries.forEachIndexed { index, (group, items) ->
        stickyHeader(key = "month_${group.monthNameOrNull()}") {
            TableRowHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColors.background)
                    .padding(
                        // only sections after the first are separated from the one above
                        top = if (index > 0) {
                            AppTheme.dimensions.smallSpacing
                        } else {
                            AppTheme.dimensions.noSpacing
                        },
                    ),
                title = group.monthNameOrNull() ?: "",
            )
        }
        // Row keys join txId and itemId, for example "abc_1", so that pair must be unique across
        // all groups in the list.
        roundedCornersItems(
            items = items,
            key = { "${it.component.txId}_${it.component.itemId}" },
            content = { item -> PredictionsActivityComponentItem(item) },
        )
    }
}

/** The spinner shown while a tab loads. */
@Composable
private fun loadingContent() {
    LoadingIndicator(color = appColors.primary)
}

/** The spinner row below the list while its next page loads. */
@Composable
private fun loadingListItemContent() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Center,
    ) { loadingContent() }
}

/**
 * Fills the available space with standard padding and centres its single content, which is used
 * for the spinner, retry and empty states.
 */
@Composable
private fun CenteredBox(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.standardSpacing),
        contentAlignment = Alignment.Center,
    ) { content() }
}

@Composable
private fun EmptyLabel(text: String) {
    Text(
        text = text,
        color = appColors.body,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body2,
    )
}

/**
 * Emits true once the last visible item is within three items of the end of the list.
 */
fun LazyListState.snapshotNearBottom(): Flow<Boolean> = snapshotFlow {
    // This is null when nothing is laid out, for example before the first layout pass, which makes
    // the result false.
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
    val totalItemsCount = layoutInfo.totalItemsCount
    // With 20 items the threshold is 17, so a last visible index of 17 gives true and 16 gives
    // false. With 2 items the threshold is -1, so any visible item already gives true.
    lastVisibleIndex != null && lastVisibleIndex >= totalItemsCount - 3
}.distinctUntilChanged()
