package com.blockchain.lending.data

import com.blockchain.lending.BorrowToBuyInfo
import com.blockchain.lending.BorrowToBuyService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map

/** The borrowing power left of the lending account's capacity, with the limits of a new loan. */
class BorrowToBuyRepository(
    private val lendingService: LendingService,
    private val loanService: LoanService
) : BorrowToBuyService {
    override suspend fun fetchInfo(): Outcome<Exception, BorrowToBuyInfo> =
        lendingService.capacity().flatMap { capacity ->
            loanService.borrowMinMaxLimits().map { BorrowToBuyInfo(amount = capacity.borrowingPower.remaining, loanLimits = it) }
        }
}
