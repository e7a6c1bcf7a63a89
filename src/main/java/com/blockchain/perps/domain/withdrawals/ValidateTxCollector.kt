/*
 * Unwraps each TransactionWithBalance into its tx and emits only that downstream, so the balance
 * is not passed on.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

class ValidateTxCollector(
    private val collector: FlowCollector<WithdrawalTransaction>,
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        value.tx.also { collector.emit(it) }
    }
}
