/*
 * Declares a Retrofit suspend GET call for onboarding handhold data, typed as an Outcome whose
 * failure side is Exception.
 */
package com.blockchain.api.handhold

import com.blockchain.api.handhold.models.HandholdResponseDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

interface HandholdApi {
    @GET("onboarding/handhold")
    suspend fun getHandhold(): Outcome<Exception, HandholdResponseDto>
}
