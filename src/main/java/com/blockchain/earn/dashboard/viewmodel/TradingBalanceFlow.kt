/*
 * Exposes a flow of any values as a Boolean flow by collecting the source through
 * TradingBalanceCollector.
 */
package com.blockchain.earn.dashboard.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TradingBalanceFlow(
    private val source: Flow<Any?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The source is collected anew on each collect call, because nothing is cached here.
        source.collect(TradingBalanceCollector(collector))
    }

}
