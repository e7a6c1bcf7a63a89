package com.blockchain.api.eligibilityaction

import com.blockchain.api.eligibilityaction.data.EligibilityRolloutResponseDto
import com.blockchain.outcome.Outcome
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Which actions of which products the user may take: the request and the answer are the product's
 * own JSON (see [com.blockchain.api.services.EligibilityActionApiService]).
 */
interface EligibilityActionApi {
    @POST("v1/eligibility/action")
    suspend fun getEligibilityAction(@Body request: JsonElement): Outcome<Exception, JsonElement>

    @GET("v1/eligibility/action/rollout")
    suspend fun getEligibilityRollout(): Outcome<Exception, EligibilityRolloutResponseDto>
}
