package com.blockchain.nabu

import com.blockchain.core.kyc.domain.KycService
import com.blockchain.outcome.getOrDefault

/** Who the signed-in user is to the backend: here, how far the user is verified. */
class UserIdentity(private val kycService: KycService) {
    /** Whether the user has passed the full verification (the tier of the highest limits). */
    suspend fun isVerifiedGold(): Boolean = kycService.isKycCompleted().getOrDefault(false)
}
