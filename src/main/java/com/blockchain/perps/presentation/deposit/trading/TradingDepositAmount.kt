/*
 * Holds a deposit amount in crypto, with an optional fiat equivalent.
 */
package com.blockchain.perps.presentation.deposit.trading

import info.blockchain.balance.Money

data class TradingDepositAmount(val fiatAmount: Money?, val cryptoAmount: Money)
