/*
 * Writes each emitted count into the dashboard view model's state, replacing the previous count
 * entirely.
 */
package com.blockchain.predictions.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class CountCollector(private val viewModel: PredictionsDashboardViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.updateState { state ->
            state.copy(count = value)
        }
    }
}
