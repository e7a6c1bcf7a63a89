/*
 * Bundles a position transaction with its transaction limits and a balance.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.core.limits.TxLimits
import info.blockchain.balance.Money

data class TransactionWithLimits(
    val tx: PositionTransaction,
    val limits: TxLimits,
    val balance: Money
)
