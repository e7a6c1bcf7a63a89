package com.blockchain.lending

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

/** How much more the user can buy with a loan ([amount], the borrowing power left) and the loan's limits. */
data class BorrowToBuyInfo(
    val amount: Money,
    val loanLimits: LendingLimits
)

/** What the borrow-to-buy banner offers; a failure where the user has no lending account. */
interface BorrowToBuyService {
    suspend fun fetchInfo(): Outcome<Exception, BorrowToBuyInfo>
}
