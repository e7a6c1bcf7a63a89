/*
 * Retrofit interface with one suspending POST that sends an optional DepositRequest body to the
 * prediction-market funding endpoint and returns the generated DepositResponse inside an Outcome.
 */
package com.blockchain.api.predictions.funding

import com.blockchain.api.predictions.funding.data.DepositRequest
import com.blockchain.api.predictions.generated.model.DepositResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.POST

interface PredictionsFundingApi {

    @POST("prediction-market/v1/funding/deposit")
    suspend fun deposit(@Body depositRequest: DepositRequest? = null): Outcome<Exception, DepositResponse>
}
