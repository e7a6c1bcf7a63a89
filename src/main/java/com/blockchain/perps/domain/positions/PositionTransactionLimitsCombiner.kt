/*
 * Wraps a position transaction with entry limits and the user's withdrawable amount.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.core.limits.TxLimits
import info.blockchain.balance.Money

internal class PositionTransactionLimitsCombiner {
    suspend operator fun invoke(
        transaction: PositionTransaction,
        withdrawable: Money,
        minEntry: Money,
    ): TransactionWithLimits {
        // Limits come from minEntry alone; withdrawable rides along as a separate field.
        return TransactionWithLimits(transaction, TxLimits.withMinAndUnlimitedMax(minEntry), withdrawable)
    }
}
