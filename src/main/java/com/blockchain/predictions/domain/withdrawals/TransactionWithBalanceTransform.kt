package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money

// Combines the transaction with both balance values into a single state object.
internal fun PredictionsWithdrawalTransaction.withBalance(
    balance: Money,
    otherBalance: Money
): TransactionWithBalance =
    TransactionWithBalance(this, balance, otherBalance)
