package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes each non-null emitted index into the live header state.
 */
internal class LiveHeaderIndexCollector(
    private val liveHeaderIndex: MutableState<Int?>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // A null is ignored, so this collector never resets the state to null.
        if (value != null) liveHeaderIndex.value = value
    }
}
