package com.blockchain.lending.presentation.common

import com.blockchain.lending.LoanActivity
import com.blockchain.lending.LoanInterest
import java.util.Calendar

/**
 * Maps each LoanActivity subtype to its LendingHistory twin; every branch copies id, date and
 * amounts, plus whatever extra fields that subtype carries.
 */
fun LoanActivity.toLendingHistory(): LendingHistory {
    // A new Calendar per call, in the default zone and locale, so returned entries never share
    // one mutable Calendar.
    val calendar = Calendar.getInstance().apply { time = eventDate }
    return when (this) {
        is LoanActivity.Deposit -> LendingHistory.Deposit(id, calendar, amount, fiatAmount)
        is LoanActivity.Withdraw -> LendingHistory.Withdraw(id, calendar, amount, fiatAmount)
        is LoanActivity.LiquidationReturn -> LendingHistory.LiquidationReturn(id, calendar, amount, fiatAmount)
        is LoanActivity.LiquidationOverfill -> LendingHistory.LiquidationOverfill(id, calendar, amount, fiatAmount)
        is LoanActivity.LiquidationDisposal ->
            LendingHistory.LiquidationDisposal(id, calendar, amount, fiatAmount, loanCovered, exchangeRate)
        is LoanActivity.Borrow -> LendingHistory.Borrow(id, calendar, amount, fiatAmount, loanId)
        // Eleven positional arguments; keep this order aligned with the LendingHistory.Repay
        // constructor.
        is LoanActivity.Repay -> LendingHistory.Repay(
            id, calendar, amount, fiatAmount, loanId, type, interestRepayment, principalRepayment,
            outstandingPrincipal, earlyRepaymentFee, isLiquidated
        )
        is LoanActivity.MarginCall -> LendingHistory.MarginCall(id, calendar, currentLtv)
        // Reached only for a LoanActivity subtype with no branch above, so a new subtype fails
        // here at runtime, not at compile time.
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Interest entries come from a separate LoanInterest record and are dated by accrual date
 * rather than an event date.
 */
fun LoanInterest.toLendingHistory(): LendingHistory.Interest {
    val calendar = Calendar.getInstance().apply { time = accrualDate }
    return LendingHistory.Interest(id, calendar, interestCrypto, interestFiat)
}
