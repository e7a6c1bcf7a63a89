/*
 * Bundles a trading deposit transaction with its minimum deposit amount, held as Money.
 */
package com.blockchain.perps.domain.deposit

import info.blockchain.balance.Money

data class TransactionWithLimits(
    val tx: TradingDepositTransaction,
    val minDeposit: Money
)
