package com.blockchain.home.presentation.juneai

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a count only when it is one more than the messages in the given view state.
 */
internal class MessageCountFilterCollector(
    private val collector: FlowCollector<Int>,
    private val viewState: JuneHomeViewState
) : FlowCollector<Int> {
    /**
     * With three messages shown, only a count of 4 is passed on; all others are dropped.
     */
    override suspend fun emit(value: Int) {
        // Only pass on a count that is exactly one more than the messages shown
        if (value - 1 == viewState.messages.size) {
            collector.emit(value)
        }
    }
}
