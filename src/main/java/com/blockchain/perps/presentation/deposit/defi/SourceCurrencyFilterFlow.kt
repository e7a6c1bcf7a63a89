/*
 * Wraps the processor's transaction flow so that each collection goes through
 * SourceCurrencyFilterCollector. That collector forwards a transaction only when its source
 * currency matches the model's loaded source account, reading model state at every emission.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.raltarex.domain.DexTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SourceCurrencyFilterFlow(
    private val upstream: Flow<DexTransaction>,
    private val model: PerpsDefiDepositEnterAmountViewModel
) : Flow<DexTransaction> {

    override suspend fun collect(collector: FlowCollector<DexTransaction>) {
        upstream.collect(
            SourceCurrencyFilterCollector(collector, model)
        )
    }
}
