/*
 * Holds a withdrawal quote: the requested amount and the amount received.
 */
package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money

data class WithdrawQuote(
    val receiveAmount: Money,
    val amount: Money
)
