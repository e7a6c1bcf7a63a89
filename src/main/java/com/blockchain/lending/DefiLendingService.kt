package com.blockchain.lending

import com.blockchain.outcome.Outcome

/**
 * DeFi (tranche) lending: borrowing against the DeFi wallet's EVM account, through the tranches
 * (lending pools) the backend lists, and the loans of that account.
 */
interface DefiLendingService {
    suspend fun tranches(): Outcome<Exception, List<LendingTranche>>

    /** The account's open loans, then its closed ones. */
    suspend fun loans(): Outcome<Exception, List<DefiLoan>>
}
