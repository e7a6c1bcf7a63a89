/*
 * Retrofit endpoints that each post one ActivityRequest and read an ActivityResponse, either for
 * positions or for transfers. Each result arrives as an Outcome holding either an Exception or the
 * response.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.ActivityRequest
import com.blockchain.api.predictions.generated.model.ActivityResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.POST

interface ActivityApi {
  @POST("prediction-market/v1/activity/positions")
  suspend fun activityPositions(@Body activityRequest: ActivityRequest): Outcome<Exception, ActivityResponse>

  @POST("prediction-market/v1/activity/transfers")
  suspend fun activityTransfers(@Body activityRequest: ActivityRequest): Outcome<Exception, ActivityResponse>
}
