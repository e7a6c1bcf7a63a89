/*
 * Pairs a withdrawal transaction with its balance and minimum amount.
 */
package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money

data class TransactionWithBalance(
    val tx: PredictionsWithdrawalTransaction,
    val balance: Money,
    val min: Money
)
