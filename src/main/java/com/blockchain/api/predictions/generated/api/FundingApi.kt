/*
 * Retrofit client for prediction-market funding: it lists supported assets per provider, prices a
 * quote and submits a deposit. Every call suspends and yields an Outcome carrying either an
 * Exception or the decoded response.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.DepositRequest
import com.blockchain.api.predictions.generated.model.DepositResponse
import com.blockchain.api.predictions.generated.model.QuoteResponse
import com.blockchain.api.predictions.generated.model.SupportedAssetsResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FundingApi {
  @POST("prediction-market/v1/funding/deposit")
  suspend fun deposit(@Body depositRequest: DepositRequest? = null): Outcome<Exception, DepositResponse>

  /**
   * Retrofit leaves each null query argument out of the URL, so a call with no arguments sends a
   * quote request without parameters.
   */
  @GET("prediction-market/v1/funding/quote")
  suspend fun quote(
    @Query("provider") provider: String? = null,
    @Query("symbol") symbol: String? = null,
    @Query("recipientAddress") recipientAddress: String? = null,
    @Query("amount") amount: String? = null
  ): Outcome<Exception, QuoteResponse>

  @GET("prediction-market/v1/funding/supported-assets")
  suspend fun supportedAssets(@Query("provider") provider: String? = null): Outcome<Exception, SupportedAssetsResponse>
}
