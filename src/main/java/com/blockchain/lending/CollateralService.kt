package com.blockchain.lending

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/**
 * The collateral the user has posted, and whether it meets the minimum that a loan needs.
 */
interface CollateralService {
    suspend fun collaterals(): Outcome<Exception, List<Collateral>>

    suspend fun collateralBalance(currency: Currency): Outcome<Exception, Collateral>

    suspend fun minimumCollateralStatus(): Outcome<Exception, MinimumCollateralStatus>
}
