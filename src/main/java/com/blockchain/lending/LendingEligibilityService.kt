package com.blockchain.lending

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/** Which lending actions the user may take, overall or for one asset. */
interface LendingEligibilityService {
    suspend fun eligibility(): Outcome<Exception, LendingEligibility>

    suspend fun assetEligibility(currency: Currency): Outcome<Exception, LendingEligibility>
}
