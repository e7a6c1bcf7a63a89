/*
 * Declares Retrofit suspend endpoints for tracking: one fetches a tracking id and one posts
 * tracking events. Each returns an Outcome whose failure side is an Exception.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetTrackingId200Response
import com.blockchain.api.bcpay.generated.model.PostEventsRequest
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Suppress("UNUSED_PARAMETER")
interface TrackingApi {
    
    @GET("v1/tracking")
    suspend fun getTrackingId(
          @Query("trackingId") trackingId: String? = null
    ): Outcome<Exception, GetTrackingId200Response>

    
    @POST("v1/tracking/events")
    suspend fun postEvents(
          @Body postEventsRequest: PostEventsRequest
    ): Outcome<Exception, Unit>
}
