package com.blockchain.lending.presentation.loan.enteramount

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** One side of the loan as shown: its currency, amounts, spendable maximum and error. */
data class LoanEnterAmountInputViewState(
    val currency: Currency?,
    val spendableBalance: String?,
    val cryptoAmount: LoanEnterAmountInputState?,
    val fiatAmount: Money?,
    val isApproxValue: Boolean,
    val isLoading: Boolean,
    val error: LoanEnterAmountError?
)

/** The loan as shown: the terms (seconds) and whether each can be chosen, both sides, LTV and errors. */
data class LoanEnterAmountConfigurationViewState(
    val loanTermsSecondsWithAvailability: List<Pair<Long, LoanTermState>>,
    val collateral: LoanEnterAmountInputViewState,
    val borrow: LoanEnterAmountInputViewState,
    val loanToValuePercent: Double?,
    val errors: Set<LoanEnterAmountError>
)
