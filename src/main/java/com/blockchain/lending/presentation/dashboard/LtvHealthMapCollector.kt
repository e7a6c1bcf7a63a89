/*
 * Lets a DataResource collector accept raw LtvHealth values.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.data.DataResource
import com.blockchain.lending.LtvHealth
import kotlinx.coroutines.flow.FlowCollector

// wraps each LtvHealth in DataResource.Data
class LtvHealthMapCollector(
    private val collector: FlowCollector<DataResource<LtvHealth>>
) : FlowCollector<LtvHealth> {
    override suspend fun emit(value: LtvHealth) {
        // Each value is emitted as loaded data, so no loading or error states come from here.
        collector.emit(DataResource.Data(value))
    }
}
