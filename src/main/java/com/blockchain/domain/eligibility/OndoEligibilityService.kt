package com.blockchain.domain.eligibility

interface OndoEligibilityService {
    /**
     * Whether the user may see the Ondo offers.
     */
    suspend fun isEligible(): Boolean
}
