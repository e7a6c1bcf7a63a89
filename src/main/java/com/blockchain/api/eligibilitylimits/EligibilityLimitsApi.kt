/*
 * Declares one Retrofit suspend call that posts a raw JSON element to v1/eligibility/limits and
 * returns either the JSON reply or an Exception wrapped in Outcome.
 */
package com.blockchain.api.eligibilitylimits

import com.blockchain.outcome.Outcome
import kotlinx.serialization.json.JsonElement as EligibilityLimits
import retrofit2.http.POST as ocn
import retrofit2.http.Body as sz3

interface EligibilityLimitsApi {
    @ocn("v1/eligibility/limits")
    suspend fun getEligibilityLimits(
        @sz3
        request: EligibilityLimits
    ): Outcome<Exception, EligibilityLimits>
}
