package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.data.DataResource
import com.blockchain.lending.LtvChange
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Money

/** The rows of the borrow checkout, in the order they show. */
sealed interface BorrowCheckoutItem {
    data object To : BorrowCheckoutItem
    data class Receive(val amount: Money) : BorrowCheckoutItem
    data class YourLtv(val value: DataResource<LtvChange>) : BorrowCheckoutItem
    data class InterestRateSection(val state: BorrowCheckoutInterestRateState) : BorrowCheckoutItem
    data object ProcessingTime : BorrowCheckoutItem
}

/** Which rate of a tiered pair applies: the optimized one under the LTV threshold, else the variable one. */
enum class BorrowCheckoutRateTier { Optimized, Variable }

/** The account's LTV now and after the loan, as "current → new". */
fun formatForDisplay(ltvChange: LtvChange): String =
    ltvChange.currentLtv.formatPercent() + " \u2192 " + ltvChange.newLtv.formatPercent()
