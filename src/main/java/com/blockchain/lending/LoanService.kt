package com.blockchain.lending

import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormSubmission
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

    /** Every asset that can be borrowed, as [loanAsset] gives each. */
    suspend fun getLoanAssets(): Outcome<Exception, List<LoanAsset>>

    suspend fun earlyRepaymentFeeThresholdDays(): Outcome<Exception, Int>

    suspend fun borrowMinMaxLimits(): Outcome<Exception, LendingLimits>

    /**
     * The interest argument defaults to null, so a call may pass only the loan.
     */
    /** The smallest and largest amount of [currency] that may move in [direction]. */
    suspend fun loanLimits(currency: Currency, direction: LendingDirection): Outcome<Exception, LendingLimits>

    /** The loan that borrowing [amount] would make: its interest rate and the account's LTV change. */
    suspend fun borrowPreview(amount: Money): Outcome<Exception, BorrowPreview>

    /** Borrows [amount]; the funds land in the trading account. Gives the loan's balance after it. */
    suspend fun borrow(amount: Money): Outcome<Exception, Money>

    /** The version of the notice to accept before borrowing [currency], or null when none is due. */
    suspend fun borrowNoticeCheck(currency: Currency): Outcome<Exception, String?>

    suspend fun borrowNoticeContent(version: String): Outcome<Exception, DynamicForm>

    suspend fun submitBorrowNotice(
        noticeVersion: String,
        currency: Currency,
        submission: DynamicFormSubmission
    ): Outcome<Exception, Unit>

    /** What repaying [amount] of the open loan in its currency would pay and return. */
    suspend fun repayPreview(amount: Money): Outcome<Exception, RepayPreview>

    /** Repays [amount] of the open loan in its currency from the trading account. */
    suspend fun repay(amount: Money): Outcome<Exception, Unit>

    /** The fee of repaying [amount] before the early repayment threshold. */
    suspend fun earlyRepaymentFee(amount: Money): Outcome<Exception, Money>

    suspend fun interestHistory(
        loan: Loan,
        interest: LoanInterest? = null
    ): Outcome<Exception, List<LoanInterest>>
}
