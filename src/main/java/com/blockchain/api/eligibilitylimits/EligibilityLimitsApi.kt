package com.blockchain.api.eligibilitylimits

import com.blockchain.outcome.Outcome
import unnamed.EligibilityLimits
import unnamed.ocn
import unnamed.sz3

/**
 * The same EligibilityLimits type is both the request and the result.
 */
interface EligibilityLimitsApi {
    @ocn("v1/eligibility/limits")
    suspend fun getEligibilityLimits(
        @sz3
        request: EligibilityLimits
    ): Outcome<Exception, EligibilityLimits>
}
