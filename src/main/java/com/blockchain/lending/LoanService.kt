package com.blockchain.lending

import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.outcome.Outcome

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Every call suspends and reports errors on the Exception side of its Outcome.
 */
interface LoanService {

    suspend fun loans(): Outcome<Exception, List<Loan>>

    suspend fun loan(id: String): Outcome<Exception, LoanDetails>

    suspend fun repayAmountToResolveMarginCall(
        currency: Currency
    ): Outcome<Exception, Money>

    /**
     * Previews return a result type, while repay and borrow return only Unit on success.
     */
    suspend fun repayPreview(repayAmount: Money): Outcome<Exception, RepayPreviewResult>

    suspend fun repay(repayAmount: Money): Outcome<Exception, Unit>

    suspend fun borrowPreview(borrowAmount: Money): Outcome<Exception, BorrowPreviewResult>

    suspend fun borrow(borrowAmount: Money): Outcome<Exception, Unit>

    suspend fun borrowNoticeCheck(
        currency: Currency
    ): Outcome<Exception, BorrowNoticeCheckResult>

    suspend fun borrowNoticeContent(id: String): Outcome<Exception, BorrowNoticeContent>

    suspend fun submitBorrowNotice(
        id: String,
        currency: Currency,
        submission: DynamicFormSubmission
    ): Outcome<Exception, Unit>

    suspend fun loanAsset(
        currency: Currency
    ): Outcome<Exception, CollateralListItem>

    suspend fun loanAssets(): Outcome<Exception, List<CollateralListItem>>

    suspend fun earlyRepaymentFee(amount: Money): Outcome<Exception, EarlyRepaymentFee>

    suspend fun earlyRepaymentFeeThresholdDays(): Outcome<Exception, EarlyRepaymentThresholdDays>

    suspend fun borrowMinMaxLimits(): Outcome<Exception, BorrowMinMaxLimits>

    /**
     * The interest argument defaults to null, so a call may pass only the loan.
     */
    suspend fun interestHistory(
        loan: Loan,
        interest: LoanInterest? = null
    ): Outcome<Exception, List<LoanInterest>>

    /**
     * Limits are requested for a currency together with a LendingDirection.Loan value.
     */
    suspend fun loanLimits(currency: Currency, loanDirection: LendingDirection.Loan): Outcome<Exception, LimitsData>
}
