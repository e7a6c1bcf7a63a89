package com.blockchain.chrome.composable

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Where a tab's list stands, as the tab reports it to the main screen.
 */
data class ListStateInfo(
    val firstVisibleItemIndex: Int,
    val firstVisibleItemScrollOffset: Int,
)

/**
 * A tab of the main screen whose content is a list: pull to refresh when [enableRefresh], and the
 * list's position reported through [updateListState]. The content may scroll by itself
 * (autoScrollable) while the user is not scrolling it.
 */
@Composable
fun ChromeListScreen(
    modifier: Modifier = Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateListState: (ListStateInfo) -> Unit,
    content: @Composable (LazyListState, Boolean) -> Unit,
) {
    val listState = rememberLazyListState()
    ChromeScrollingScreen(
        listState, { ListStateInfo(firstVisibleItemIndex, firstVisibleItemScrollOffset) },
        modifier, enableRefresh, refreshStarted, refreshComplete, updateListState, content
    )
}

/**
 * As [ChromeListScreen], for a tab whose content is a grid.
 */
@Composable
fun ChromeGridScreen(
    modifier: Modifier = Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateListState: (ListStateInfo) -> Unit,
    content: @Composable (LazyGridState, Boolean) -> Unit,
) {
    val gridState = rememberLazyGridState()
    ChromeScrollingScreen(
        gridState, { ListStateInfo(firstVisibleItemIndex, firstVisibleItemScrollOffset) },
        modifier, enableRefresh, refreshStarted, refreshComplete, updateListState, content
    )
}

/**
 * The list or grid of a tab: its [position] reported as it moves. A pull starts a refresh; the
 * indicator shows for [REFRESH_INDICATOR_MILLIS], then the refresh is reported complete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <S : ScrollableState> ChromeScrollingScreen(
    state: S,
    position: S.() -> ListStateInfo,
    modifier: Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateListState: (ListStateInfo) -> Unit,
    content: @Composable (S, Boolean) -> Unit,
) {
    val onListState by rememberUpdatedState(updateListState)
    LaunchedEffect(state) {
        snapshotFlow { state.position() }
            .collect { onListState(it) }
    }
    if (!enableRefresh) {
        Box(modifier = modifier.fillMaxSize()) { content(state, !state.isScrollInProgress) }
        return
    }
    var isRefreshing by remember { mutableStateOf(false) }
    val onComplete by rememberUpdatedState(refreshComplete)
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            delay(REFRESH_INDICATOR_MILLIS)
            isRefreshing = false
            onComplete()
        }
    }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = {
            isRefreshing = true
            refreshStarted()
        },
        modifier = modifier.fillMaxSize(),
    ) {
        content(state, !state.isScrollInProgress)
    }
}

private const val REFRESH_INDICATOR_MILLIS = 1_000L

/**
 * The room the bottom navigation takes at the end of a dashboard, so its last item can scroll
 * above the bar.
 */
@Composable
fun DashboardBottomSpacer() {
    Spacer(modifier = Modifier.height(BOTTOM_NAVIGATION_HEIGHT))
}

internal val BOTTOM_NAVIGATION_HEIGHT = 72.dp
