/*
 * Describes the checkout button's state, either plain or paired with a ticker for collateral
 * network fees.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.componentlib.button.ButtonState

sealed interface LoanCheckoutButtonState {
    data class Default(val state: ButtonState) : LoanCheckoutButtonState
    data class DepositForCollateralNetworkFees(val state: ButtonState, val ticker: String) : LoanCheckoutButtonState
}
