/*
 * Drives the positions screen by turning intents into changes of AllPositionsModelState, which
 * reduce copies into the view state field for field. The active list comes only from the live user
 * stream. Pending orders and closed positions are fetched on demand when their tab is first
 * selected, retried or refreshed.
 */
package com.blockchain.predictions.presentation.positions

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.outcome.fold
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.user.PredictionsPositionsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AllPositionsViewModel(
    private val liveService: PredictionsLiveService,
    private val positionsService: PredictionsPositionsService,
) :
    MviViewModel<
        AllPositionsIntent,
        AllPositionsViewState,
        AllPositionsModelState,
        Nothing,
        ModelConfigArgs.NoArgs,
        >(
        initialState = AllPositionsModelState(),
    ) {

    init {
        // Collection runs on the IO dispatcher for as long as viewModelScope lives, so active
        // follows the live user until the view model is cleared.
        viewModelScope.launch(context = Dispatchers.IO) {
            // Each emission replaces active with positions sorted by currentValue, highest first,
            // so values 5, 20, 12 become 20, 12, 5; this path never sets active to Error.
            liveService.liveUser.collect { user ->
                updateState { currentState ->
                    currentState.copy(
                        active = DataResource.Data(user.positions.sortedByDescending { it.currentValue }),
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun AllPositionsModelState.reduce(): AllPositionsViewState =
        AllPositionsViewState(
            selectedTab = selectedTab,
            active = active,
            pending = pending,
            closed = closed,
            isRefreshing = isRefreshing,
        )

    override suspend fun handleIntent(modelState: AllPositionsModelState, intent: AllPositionsIntent) {
        when (intent) {
            is AllPositionsIntent.SelectTab -> {
                // The tab switch is applied before any fetch, so the new tab shows its Loading or
                // Error content while the request runs.
                updateState { it.copy(selectedTab = intent.tab) }

                when (intent.tab) {
                    PositionStatus.PENDING -> {
                        // modelState is the snapshot taken before that update, so the initial
                        // Loading or an earlier Error triggers a fetch and existing Data is
                        // reused.
                        if (modelState.pending !is DataResource.Data) loadPending()
                    }

                    PositionStatus.CLOSED -> {
                        if (modelState.closed !is DataResource.Data) loadClosed()
                    }

                    // No fetch is needed here because the live stream keeps active current.
                    PositionStatus.ACTIVE -> Unit
                }
            }

            is AllPositionsIntent.Retry -> {
                when (intent.tab) {
                    PositionStatus.PENDING -> loadPending()
                    PositionStatus.CLOSED -> loadClosed()
                    PositionStatus.ACTIVE -> Unit
                }
            }

            is AllPositionsIntent.Refresh -> {
                refreshSelectedTab(modelState.selectedTab)
            }
        }
    }

    private suspend fun refreshSelectedTab(tab: PositionStatus) {
        // Unlike a load, a refresh leaves the current list in place and shows progress only
        // through isRefreshing.
        updateState { it.copy(isRefreshing = true) }
        when (tab) {
            PositionStatus.PENDING -> {
                // On failure the old list stays and only the flag is cleared, so a failed refresh
                // never puts a tab into Error.
                positionsService.openOrders(forceRefresh = true).fold(
                    onFailure = { updateState { it.copy(isRefreshing = false) } },
                    onSuccess = { data -> updateState { it.copy(pending = DataResource.Data(data), isRefreshing = false) } },
                )
            }

            PositionStatus.CLOSED -> {
                positionsService.closedPositions(forceRefresh = true).fold(
                    onFailure = { updateState { it.copy(isRefreshing = false) } },
                    onSuccess = { data -> updateState { it.copy(closed = DataResource.Data(data), isRefreshing = false) } },
                )
            }

            PositionStatus.ACTIVE -> {
                // Active has nothing to fetch, so the flag is cleared straight away.
                updateState { it.copy(isRefreshing = false) }
            }
        }
    }

    private suspend fun loadPending() {
        updateState { it.copy(pending = DataResource.Loading) }
        // A failure that is not already an Exception is wrapped in a new one, so Error always
        // holds an Exception.
        positionsService.openOrders().fold(
            onFailure = { error -> updateState { it.copy(pending = DataResource.Error(error as? Exception ?: Exception(error))) } },
            onSuccess = { data -> updateState { it.copy(pending = DataResource.Data(data)) } },
        )
    }

    private suspend fun loadClosed() {
        updateState { it.copy(closed = DataResource.Loading) }
        positionsService.closedPositions().fold(
            onFailure = { error -> updateState { it.copy(closed = DataResource.Error(error as? Exception ?: Exception(error))) } },
            onSuccess = { data -> updateState { it.copy(closed = DataResource.Data(data)) } },
        )
    }
}
