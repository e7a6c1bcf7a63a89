package com.blockchain.core.kyc.domain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single

/** The user's identity verification (KYC). */
interface KycService {
    /** Whether the user has no KYC step left to take. */
    suspend fun isKycCompleted(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(),
    ): Outcome<Exception, Boolean>

    /** Whether the backend has turned the user's verification down. */
    fun isRejected(): Single<Boolean>
}
