package com.blockchain.core.limits

import info.blockchain.balance.Money

/**
 * The limits an amount of a transaction must keep: a minimum and, where there is one, a maximum.
 */
data class TxLimits(val minAmount: Money, val maxAmount: Money?) {
    fun isAmountUnderMin(amount: Money): Boolean = amount < minAmount

    fun isAmountOverMax(amount: Money): Boolean = maxAmount?.let { amount > it } ?: false

    companion object {
        fun withMinAndUnlimitedMax(min: Money) = TxLimits(minAmount = min, maxAmount = null)
    }
}
