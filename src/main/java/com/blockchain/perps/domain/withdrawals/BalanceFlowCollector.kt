/*
 * Writes each emitted Money value into the processor's balance state, replacing the previous
 * value.
 */
package com.blockchain.perps.domain.withdrawals

import info.blockchain.balance.Money

import kotlinx.coroutines.flow.FlowCollector

class BalanceFlowCollector(private val processor: WithdrawalTransactionProcessor) :
    FlowCollector<Money> {
    override suspend fun emit(value: Money) {
        processor.balance.value = value
    }
}
