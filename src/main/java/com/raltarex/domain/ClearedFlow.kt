package com.raltarex.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pass-through flow that resets the warnings of each transaction arriving from upstream.
 */
class ClearedFlow(private val upstream: Flow<DexTransaction>) : Flow<DexTransaction> {
    override suspend fun collect(collector: FlowCollector<DexTransaction>) {
        // Cold stage: every collect call starts a new upstream collection with its own wrapper
        // collector.
        upstream.collect(ClearedFlowCollector(collector))
    }
}
