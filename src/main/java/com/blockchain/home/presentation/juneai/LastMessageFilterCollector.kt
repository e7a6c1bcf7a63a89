package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

class LastMessageFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewState: State<AiListViewState?>,
) : FlowCollector<T> {
    // Passes on only a count that is one past the current number of messages
    override suspend fun emit(value: T) {
        // Value must be a Number or the cast throws; with 3 messages, only 4 is forwarded.
        if ((value as Number).toInt() - 1 == juneHomeViewState(viewState).messages.size) {
            collector.emit(value)
        }
    }
}
