/*
 * Retrofit call that lists prediction-market providers as an Outcome of an Exception or a
 * ProviderDto list.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.ProviderDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

interface ProvidersApi {
  @GET("prediction-market/v1/providers")
  suspend fun providers(): Outcome<Exception, List<ProviderDto>>
}
