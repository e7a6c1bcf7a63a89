/*
 * Holds the checkout display values; the net amount subtracts the fee, e.g. 1.0 − 0.01 = 0.99.
 */
package com.blockchain.lending.presentation.loan.checkout

import info.blockchain.balance.Money

data class LoanCheckoutInputViewState(
    val cryptoAmount: Money,
    val fiatAmount: Money?,
    val accountAddress: String,
    val network: String?,
    val fee: Money
) {
    fun getNetAmount() = cryptoAmount - fee
}
