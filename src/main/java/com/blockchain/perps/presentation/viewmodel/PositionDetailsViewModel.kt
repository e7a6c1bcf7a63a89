/*
 * Keeps one perps position in step with live data for a details screen. The init block follows the
 * user stream, picks the position whose id equals positionId, and stores it in the model state.
 * reduce then passes that value unchanged into the view state.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.perps.liveservice.PrepsLiveService
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class PositionDetailsViewModel(
    private val perpsLiveService: PrepsLiveService,
    val positionId: String,
) : MviViewModel<
        PositionDetailsIntent,
        PositionDetailsViewState,
        PositionDetailsModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs
        >(
    initialState = PositionDetailsModelState(),
) {

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            // Emitted users without a position with positionId are skipped, keeping the last
            // stored state.
            perpsLiveService.user.mapNotNull { user ->
                user.positions.firstOrNull { it.id == positionId }
            }.collect { position ->
                updateState {
                    // Each matching emission replaces the stored value wrapped as
                    // DataResource.Data, and only the position field changes.
                    it.copy(position = DataResource.Data(position))
                }
            }
        }
    }

    // No intent is acted on: every intent returns without touching state.
    override suspend fun handleIntent(
        modelState: PositionDetailsModelState,
        intent: PositionDetailsIntent
    ) {
    }

    override fun PositionDetailsModelState.reduce(): PositionDetailsViewState {
        return PositionDetailsViewState(
            position = position
        )
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

}
