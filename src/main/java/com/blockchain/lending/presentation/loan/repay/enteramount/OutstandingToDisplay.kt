package com.blockchain.lending.presentation.loan.repay.enteramount

import info.blockchain.balance.Money

/** What the repay screen's top row shows: the loan's outstanding balance, or what resolves a margin call. */
sealed interface OutstandingToDisplay {
    val value: Money

    data class OutstandingBalance(override val value: Money) : OutstandingToDisplay
    data class RepaymentToResolveMarginCall(override val value: Money) : OutstandingToDisplay
}
