package com.blockchain.tradingoptions.domain.eligibility

/** Whether the user may trade options. */
interface EligibilityService {
    suspend fun isEligible(): Boolean
}
