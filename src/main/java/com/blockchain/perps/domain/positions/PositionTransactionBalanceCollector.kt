/*
 * Pushes each collected Money straight into the processor's balance state, replacing whatever
 * value it held before.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class PositionTransactionBalanceCollector(private val processor: PositionTransactionProcessor) :
    FlowCollector<Money> {
    override suspend fun emit(value: Money) {
        processor.balance.update { value }
    }
}
