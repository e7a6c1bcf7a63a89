package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

/** The checkout screen: the loan's summary, its most pressing error, the agreement and the confirm button. */
data class LoanCheckoutViewState(
    val data: DataResource<LoanCheckoutSummaryViewState>,
    val error: LoanCheckoutError?,
    val isUserAgreementCheckEnabled: Boolean,
    val showUserAgreement: Boolean,
    val isAgreementChecked: Boolean,
    val confirmButtonState: LoanCheckoutButtonState
) : ViewState

/** The loan as the checkout shows it: both sides, the term (seconds) and its end, the LTV (%) and the interest. */
data class LoanCheckoutSummaryViewState(
    val collateral: LoanCheckoutInputViewState,
    val borrow: LoanCheckoutInputViewState,
    val term: Long,
    val expiryDate: String,
    val loanToValue: Double,
    val interestFee: Money,
    val interestApr: Double
)
