/*
 * Retrofit interface that binds the suspending auth call inherited from SharedKeyAuthApi to the
 * prediction-market user auth POST endpoint, with the result wrapped in an Outcome.
 */
package com.blockchain.api.predictions

import com.blockchain.api.selfcustody.AuthRequest
import com.blockchain.api.selfcustody.SharedKeyAuthApi
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.POST

interface PredictionsAuthApi : SharedKeyAuthApi {

    @POST("prediction-market/v1/user/auth")
    override suspend fun auth(@Body request: AuthRequest): Outcome<Exception, Unit>
}
