/*
 * Wraps a maximum borrowing amount and derives currency from it on every access.
 */
package com.blockchain.lending

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class LoanCapacity(val maxBorrowing: Money) {
    val currency: Currency
        get() = maxBorrowing.currency
}
