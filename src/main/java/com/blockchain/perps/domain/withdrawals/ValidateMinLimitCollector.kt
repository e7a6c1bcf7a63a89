/*
 * Passes each upstream item through the processor's minimum-limit check and emits whatever that
 * check returns downstream.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

class ValidateMinLimitCollector(
    private val collector: FlowCollector<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        // The returned value is forwarded, not the input; if the check throws, nothing is emitted
        // and collection stops.
        processor.validateAboveMinLimit(value).also { collector.emit(it) }
    }
}
