/*
 * Pairs a minimum and a maximum Money amount for lending.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

data class LendingLimits(
    val min: Money,
    val max: Money
)
