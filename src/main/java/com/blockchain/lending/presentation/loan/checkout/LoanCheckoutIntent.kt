/*
 * Actions the checkout screen sends to its model: load data, confirm the loan, toggle agreement
 * consent, or deposit funds to cover collateral fees.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface LoanCheckoutIntent : Intent<LoanCheckoutModelState> {
    data object LoadData : LoanCheckoutIntent

    data object ConfirmLoan : LoanCheckoutIntent

    data class OnAgreementChecked(val isChecked: Boolean) : LoanCheckoutIntent

    data object DepositForCollateralFees : LoanCheckoutIntent
}
