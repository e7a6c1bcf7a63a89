/*
 * Fetches settled option positions on each LoadSettledIntent and passes the result through reduce
 * unchanged. The model state starts as Loading. Each load sets it back to Loading before the
 * service call, then stores the call's outcome as converted by toAsync.
 */
package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.tradingoptions.domain.Loading
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.tradingoptions.domain.toAsync

/**
 * Loads the user's settled option positions.
 */
class OptionsSettledPositionsViewModel(
    private val tradingOptionsService: TradingOptionsService
) : MviViewModel<SettledPositionsIntent, SettledPositionsViewState, SettledPositionsModelState, Any, ViewArgs>(
    SettledPositionsModelState(settledPositions = Loading)
) {

    override fun viewCreated(args: ViewArgs) {
        // No-op; the fetch is triggered by an intent, not view creation.
    }

    override suspend fun handleIntent(modelState: SettledPositionsModelState, intent: SettledPositionsIntent) {
        when (intent) {
            // Setting Loading first means that on a reload the view shows progress instead of the
            // previous result while the fetch runs.
            LoadSettledIntent -> {
                updateState { it.copy(settledPositions = Loading) }
                val result = tradingOptionsService.getPositions(OptionsPositionStatus.Settled)
                val positions = result.toAsync()
                updateState { it.copy(settledPositions = positions) }
            }
        }
    }

    override fun SettledPositionsModelState.reduce(): SettledPositionsViewState {
        return SettledPositionsViewState(settledPositions = settledPositions)
    }
}
