package com.blockchain.lending

import com.blockchain.outcome.Outcome

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Every call suspends and reports errors on the Exception side of its Outcome.
 */
interface LoanService {

    suspend fun loans(): Outcome<Exception, List<Loan>>

    suspend fun loan(id: String): Outcome<Exception, Loan>

    suspend fun repayAmountToResolveMarginCall(
        currency: Currency
    ): Outcome<Exception, Money>

    /**
     * The principal asset [currency] as a loan asset: its rates and how much of it can be borrowed.
     */
    suspend fun loanAsset(
        currency: Currency
    ): Outcome<Exception, LoanAsset>

    suspend fun earlyRepaymentFeeThresholdDays(): Outcome<Exception, Int>

    suspend fun borrowMinMaxLimits(): Outcome<Exception, LendingLimits>

    /**
     * The interest argument defaults to null, so a call may pass only the loan.
     */
    suspend fun interestHistory(
        loan: Loan,
        interest: LoanInterest? = null
    ): Outcome<Exception, List<LoanInterest>>
}
