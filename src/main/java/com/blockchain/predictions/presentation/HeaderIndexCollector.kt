package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes each non-null index of the emitted pair into its header state.
 */
internal class HeaderIndexCollector(
    private val discoverHeaderIndex: MutableState<Int?>,
    private val searchPillIndex: MutableState<Int?>,
) : FlowCollector<Pair<Int?, Int?>> {
    override suspend fun emit(value: Pair<Int?, Int?>) {
        val (discoverIndex, searchIndex) = value
        // A null index leaves the state holding its last known value instead of clearing it.
        if (discoverIndex != null) discoverHeaderIndex.value = discoverIndex
        if (searchIndex != null) searchPillIndex.value = searchIndex
    }
}
