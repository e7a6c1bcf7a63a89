/*
 * Pairs a required crypto amount with an optional fiat amount, which may be null.
 */
package com.blockchain.predictions.presentation.deposit.trading

import info.blockchain.balance.Money

data class TradingDepositAmount(
    val fiatAmount: Money?,
    val cryptoAmount: Money,
)
