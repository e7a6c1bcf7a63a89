/*
 * Records each emitted socket status in the dashboard state, so the latest status replaces the
 * previous one on every emission.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.liveservice.PredictionsSocketStatus

import kotlinx.coroutines.flow.FlowCollector

class SocketStatusCollector(private val viewModel: PredictionsDashboardViewModel) : FlowCollector<PredictionsSocketStatus> {
    override suspend fun emit(value: PredictionsSocketStatus) {
        viewModel.updateState { state ->
            state.copy(socketStatus = value)
        }
    }
}
