/*
 * Retrofit health check; the relative healthz path resolves directly under the configured base
 * URL.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.HealthCheck
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

interface DefaultApi {
  @GET("healthz")
  suspend fun healthCheck(): Outcome<Exception, List<HealthCheck>>
}
