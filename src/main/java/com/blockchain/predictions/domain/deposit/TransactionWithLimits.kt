/*
 * Pairs a trading deposit transaction with its minimum-deposit limits so both travel together.
 */
package com.blockchain.predictions.domain.deposit

data class TransactionWithLimits(
    val tx: TradingDepositTransaction,
    val minDeposit: MinDepositLimits
)
