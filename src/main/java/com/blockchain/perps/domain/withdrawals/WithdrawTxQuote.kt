/*
 * Holds a quoted amount together with its receive amount.
 */
package com.blockchain.perps.domain.withdrawals

import info.blockchain.balance.Money

data class WithdrawTxQuote(
    val receiveAmount: Money,
    val amount: Money
)
