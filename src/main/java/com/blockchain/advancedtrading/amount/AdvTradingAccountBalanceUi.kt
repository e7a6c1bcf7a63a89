/*
 * Pairs a currency with its spendable balance, kept as an Outcome that holds either an Exception
 * or a Money amount.
 */
package com.blockchain.advancedtrading.amount

import com.blockchain.outcome.Outcome

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class AdvTradingAccountBalanceUi(
    val currency: Currency,
    val spendableBalance: Outcome<Exception, Money>
)
