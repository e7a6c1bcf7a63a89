/*
 * Pairs a removable amount with an ltv; as a data class, both fields define its equality.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

data class CollateralMaxToRemove(
    val amount: Money,
    val ltv: Double
)
