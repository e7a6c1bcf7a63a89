/*
 * Checkout errors each carry a fixed priority: collateral network fee errors 10, generic errors 9.
 */
package com.blockchain.lending.presentation.loan.checkout

sealed class LoanCheckoutError(val priority: Int) {
    data object Generic : LoanCheckoutError(priority = 9)
    data class CollateralNetworkFees(val ticker: String) : LoanCheckoutError(priority = 10)
}
