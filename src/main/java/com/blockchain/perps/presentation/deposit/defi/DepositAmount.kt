/*
 * Pairs a required crypto amount with an optional fiat equivalent for a deposit.
 */
package com.blockchain.perps.presentation.deposit.defi

import info.blockchain.balance.Money

data class DepositAmount(
    val fiatAmount: Money?,
    val cryptoAmount: Money
)
