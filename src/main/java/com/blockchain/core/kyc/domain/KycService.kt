package com.blockchain.core.kyc.domain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome

/** The user's identity verification (KYC). */
interface KycService {
    /** Whether the user has no KYC step left to take. */
    suspend fun isKycCompleted(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(),
    ): Outcome<Exception, Boolean>
}
