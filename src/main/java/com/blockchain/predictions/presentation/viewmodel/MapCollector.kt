/*
 * Stores each emitted map of events keyed by string into the dashboard state, replacing the whole
 * previous map.
 */
package com.blockchain.predictions.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class MapCollector(private val viewModel: PredictionsDashboardViewModel) : FlowCollector<Map<String, Event>> {
    override suspend fun emit(value: Map<String, Event>) {
        viewModel.updateState { state ->
            state.copy(
                map = value
            )
        }
    }
}
