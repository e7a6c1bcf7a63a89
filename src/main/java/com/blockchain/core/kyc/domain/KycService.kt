package com.blockchain.core.kyc.domain

import com.blockchain.outcome.Outcome

/** The user's identity verification. */
interface KycService {
    suspend fun isKycCompleted(): Outcome<Exception, Boolean>
}
