/*
 * Stores each emitted live user in dashboard state and may trigger a one-time positions history
 * load.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.liveservice.LiveUser

import kotlinx.coroutines.flow.FlowCollector

class UserStateCollector(private val viewModel: PredictionsDashboardViewModel) : FlowCollector<LiveUser> {
    override suspend fun emit(value: LiveUser) {
        // hasAnyOrders is sticky here: once a user with positions sets it true, later users with
        // empty positions keep it true.
        viewModel.updateState {
            it.copy(
                user = value,
                hasAnyOrders = it.hasAnyOrders || value.positions.isNotEmpty()
            )
        }

        // Load positions history once while the user has no orders and no positions
        if (!viewModel.modelState.hasAnyOrders &&
            value.positions.isEmpty() &&
            viewModel.positionsHistoryLoadStarted.compareAndSet(false, true)
        ) {
            viewModel.onIntent(PredictionsDashboardIntent.LoadPositionsHistory)
        }
    }
}
