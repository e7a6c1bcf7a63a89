/*
 * Drives a two-tab activity screen, with positions and transfers, using pages fetched from
 * PredictionsActivitiesService. Each tab keeps its own list resource, next-page cursor and
 * load-more flag in the model state. Intents select a tab, retry, page forward or refresh, and
 * each of these fetches with the tab's filter and writes the result back through setTabItems,
 * setCursor and setLoadingMore, all of which go through updateState. reduce turns that state into
 * the view state, grouping each tab's items by calendar month through toUiItems and groupByMonth.
 */
package com.blockchain.predictions.presentation.activity

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.fold
import com.blockchain.predictions.domain.activity.PredictionsActivitiesService
import com.blockchain.predictions.domain.activity.PredictionsActivity
import com.blockchain.predictions.domain.activity.PredictionsActivityList
import com.blockchain.home.presentation.activity.list.TransactionGroup
import java.util.Calendar
import kotlinx.coroutines.launch

class AllActivitiesViewModel(
    private val activitiesService: PredictionsActivitiesService,
    private val notificationTransmitter: NotificationTransmitter,
) : MviViewModel<AllActivitiesIntent, AllActivitiesViewState, AllActivitiesModelState, Nothing, ModelConfigArgs.NoArgs>(
    initialState = AllActivitiesModelState(),
) {
    init {
        // Positions are fetched as soon as the view model is created, before any intent arrives.
        viewModelScope.launch { loadTab(ActivityTab.POSITIONS) }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun AllActivitiesModelState.reduce(): AllActivitiesViewState {
        val selected = selectedTab
        return AllActivitiesViewState(
            selectedTab = selected,
            positions = positions.toUiItems(),
            transfers = transfers.toUiItems(),
            loadingMore = when (selected) {
                ActivityTab.POSITIONS -> loadingMorePositions
                ActivityTab.TRANSFERS -> loadingMoreTransfers
            },
            isRefreshing = isRefreshing,
        )
    }

    override suspend fun handleIntent(modelState: AllActivitiesModelState, intent: AllActivitiesIntent) {
        when (intent) {
            is AllActivitiesIntent.SelectTab -> {
                updateState { it.copy(selectedTab = intent.tab) }
                // Reads the snapshot passed with the intent; a tab already holding Data keeps its
                // list, while any other state, including Error, triggers loadTab.
                val alreadyLoaded = when (intent.tab) {
                    ActivityTab.POSITIONS -> modelState.positions is DataResource.Data
                    ActivityTab.TRANSFERS -> modelState.transfers is DataResource.Data
                }
                if (!alreadyLoaded) loadTab(intent.tab)
            }
            is AllActivitiesIntent.Retry -> loadTab(intent.tab)
            is AllActivitiesIntent.LoadMore -> loadMore(modelState, intent.tab)
            // Refresh reloads only the tab that is selected in the snapshot this intent was
            // handled with.
            AllActivitiesIntent.Refresh.INSTANCE -> refreshSelectedTab(modelState.selectedTab)
        }
    }

    /**
     * Setting Loading first replaces any shown list with the loading state; success installs the
     * first page and its cursor, failure stores the error in place of the items.
     */
    private suspend fun loadTab(tab: ActivityTab) {
        setTabItems(tab, DataResource.Loading)
        activitiesService.activities(filter = tab.filter).fold(
            onSuccess = { page -> applyFirstPage(tab, page) },
            onFailure = { setTabItems(tab, DataResource.Error(it)) },
        )
    }

    /**
     * Unlike loadTab, the existing items stay visible while fetching, and a failure keeps them,
     * only clearing isRefreshing, which is cleared on success too.
     */
    private suspend fun refreshSelectedTab(tab: ActivityTab) {
        updateState { it.copy(isRefreshing = true) }
        notificationTransmitter.postEvent(NotificationEvent.PredictionsActivitiesPullToRefresh)
        activitiesService.activities(filter = tab.filter).fold(
            onSuccess = {
                applyFirstPage(tab, it)
                updateState { state -> state.copy(isRefreshing = false) }
            },
            onFailure = { updateState { state -> state.copy(isRefreshing = false) } },
        )
    }

    private suspend fun loadMore(modelState: AllActivitiesModelState, tab: ActivityTab) {
        val (cursor, isLoadingMore) = when (tab) {
            ActivityTab.POSITIONS -> modelState.positionsNextCursor to modelState.loadingMorePositions
            ActivityTab.TRANSFERS -> modelState.transfersNextCursor to modelState.loadingMoreTransfers
        }
        // A null or empty cursor means there is no further page, and the flag stops a second
        // request for the same tab while one is in flight; for example, positionsNextCursor = ""
        // returns at once.
        if (cursor.isNullOrEmpty() || isLoadingMore) return

        setLoadingMore(tab, true)
        activitiesService.activities(filter = tab.filter, nextCursor = cursor).fold(
            onSuccess = { page ->
                // A refresh or retry may have replaced the tab's items and cursor while this page
                // was loading, so the page is merged into the latest state, and only if it still
                // continues the current cursor.
                var current = modelState
                updateState { it.also { state -> current = state } }
                val (currentCursor, currentItems) = when (tab) {
                    ActivityTab.POSITIONS -> current.positionsNextCursor to current.positions
                    ActivityTab.TRANSFERS -> current.transfersNextCursor to current.transfers
                }
                if (currentCursor == cursor && currentItems is DataResource.Data) {
                    // Appends to the latest items rather than those in the snapshot taken when the
                    // request started.
                    applyAppendedPage(tab, current.tabItems(tab), page)
                }
            },
            onFailure = { setLoadingMore(tab, false) },
        )
    }

    /**
     * Falls back to an empty list when the tab holds Loading or Error instead of Data.
     */
    private fun AllActivitiesModelState.tabItems(tab: ActivityTab) = when (tab) {
        ActivityTab.POSITIONS -> positions.dataOrNull().orEmpty()
        ActivityTab.TRANSFERS -> transfers.dataOrNull().orEmpty()
    }

    /**
     * Replaces the tab's list wholesale; a null nextCursor makes later LoadMore intents return
     * without a request.
     */
    private fun applyFirstPage(tab: ActivityTab, page: PredictionsActivityList) {
        setTabItems(tab, DataResource.Data(page.items))
        setCursor(tab, page.nextCursor)
        setLoadingMore(tab, false)
    }

    private fun applyAppendedPage(
        tab: ActivityTab,
        existing: List<PredictionsActivity>,
        page: PredictionsActivityList,
    ) {
        // distinctBy keeps the first occurrence, so for existing ids [a, b] and page ids [b, c]
        // the result is [a, b, c], with b kept at its earlier position.
        val merged = (existing + page.items).distinctBy { it.id }
        setTabItems(tab, DataResource.Data(merged))
        setCursor(tab, page.nextCursor)
        setLoadingMore(tab, false)
    }

    /**
     * Each setter is its own updateState call, so applyFirstPage and applyAppendedPage each make
     * three separate state updates.
     */
    private fun setTabItems(tab: ActivityTab, items: DataResource<List<PredictionsActivity>>) {
        updateState {
            when (tab) {
                ActivityTab.POSITIONS -> it.copy(positions = items)
                ActivityTab.TRANSFERS -> it.copy(transfers = items)
            }
        }
    }

    private fun setCursor(tab: ActivityTab, cursor: String?) {
        updateState {
            when (tab) {
                ActivityTab.POSITIONS -> it.copy(positionsNextCursor = cursor)
                ActivityTab.TRANSFERS -> it.copy(transfersNextCursor = cursor)
            }
        }
    }

    private fun setLoadingMore(tab: ActivityTab, value: Boolean) {
        updateState {
            when (tab) {
                ActivityTab.POSITIONS -> it.copy(loadingMorePositions = value)
                ActivityTab.TRANSFERS -> it.copy(loadingMoreTransfers = value)
            }
        }
    }
}

/**
 * Data is grouped by month, while Loading passes through and Error keeps the same error.
 */
internal fun DataResource<List<PredictionsActivity>>.toUiItems(): DataResource<AllActivitiesUiItems> {
    return when (this) {
        is DataResource.Data -> DataResource.Data(data.groupByMonth())
        is DataResource.Loading -> DataResource.Loading
        is DataResource.Error -> DataResource.Error(error)
    }
}

internal fun List<PredictionsActivity>.groupByMonth(): AllActivitiesUiItems {
    // The key is the first instant of the item's month in the default time zone, with timestamp
    // read as epoch milliseconds; a timestamp on the 17th at 14:05 maps to the 1st of that month
    // at 00:00:00.000.
    return groupBy<_, TransactionGroup> {
        TransactionGroup.Group.Date(
            Calendar.getInstance().also { calendar: Calendar ->
                calendar.timeInMillis = it.timestamp
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
            }
        )
    }.mapValues { entry ->
        entry.value.mapNotNull { element ->
            element.toUiItem()
        }
    }.filterValues {
        // Months whose activities all map to null through toUiItem are dropped, so no month key is
        // left with an empty list.
        it.isNotEmpty()
    }.toSortedMap { o, o2 ->
        // newest month first
        compareValues(o2, o)
    }
}
