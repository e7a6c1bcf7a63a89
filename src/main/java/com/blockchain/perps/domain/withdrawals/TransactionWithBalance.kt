/*
 * Pairs a withdrawal transaction with a balance and a minimum amount.
 */
package com.blockchain.perps.domain.withdrawals

import info.blockchain.balance.Money

data class TransactionWithBalance(
    val tx: WithdrawalTransaction,
    val balance: Money,
    val min: Money
)
