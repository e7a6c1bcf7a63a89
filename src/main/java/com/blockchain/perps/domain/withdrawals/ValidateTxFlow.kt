/*
 * Turns a flow of TransactionWithBalance into a flow of WithdrawalTransaction by collecting the
 * source through ValidateTxCollector.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidateTxFlow(
    private val source: Flow<TransactionWithBalance>
) : Flow<WithdrawalTransaction> {
    override suspend fun collect(collector: FlowCollector<WithdrawalTransaction>) {
        // Each collect call builds a new unwrapping collector around the given collector.
        source.collect(ValidateTxCollector(collector))
    }
}
