/*
 * Exposes an LtvHealth flow as a flow of DataResource values, mapping through
 * LtvHealthMapCollector.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.data.DataResource
import com.blockchain.lending.LtvHealth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// wraps each LtvHealth in DataResource.Data
class LtvHealthMapFlow(
    private val source: Flow<LtvHealth>
) : Flow<DataResource<LtvHealth>> {
    override suspend fun collect(collector: FlowCollector<DataResource<LtvHealth>>) {
        // Each collect call collects the source again, with its own wrapping collector.
        source.collect(LtvHealthMapCollector(collector))
    }
}
