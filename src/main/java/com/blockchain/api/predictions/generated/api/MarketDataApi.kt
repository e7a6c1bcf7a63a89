/*
 * Retrofit client for prediction-market data: categories, paged event lists, single events, price
 * history and search. Every call suspends and yields an Outcome of an Exception or the decoded
 * body. All paths are relative, so they resolve under the configured base URL.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.CategoryResponse
import com.blockchain.api.predictions.generated.model.MarketEventPageResponse
import com.blockchain.api.predictions.generated.model.MarketEventResponse
import com.blockchain.api.predictions.generated.model.MarketSearchPageResponse
import com.blockchain.api.predictions.generated.model.PriceHistoryRequest
import com.blockchain.api.predictions.generated.model.PriceHistoryResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketDataApi {
  @GET("prediction-market/v1/market-data/categories")
  suspend fun categories(): Outcome<Exception, List<CategoryResponse>>

  /**
   * Retrofit URL-encodes id before it goes into the path, so characters such as slashes stay
   * inside the one path segment.
   */
  @GET("prediction-market/v1/market-data/events/{id}")
  suspend fun event(@Path("id") id: String): Outcome<Exception, MarketEventResponse>

  /**
   * Filters such as limit and live are sent as strings, and Retrofit drops any null one from the
   * query string.
   */
  @GET("prediction-market/v1/market-data/events")
  suspend fun events(
    @Query("provider") provider: String? = null,
    @Query("limit") limit: String? = null,
    @Query("after_cursor") afterCursor: String? = null,
    @Query("category") category: String? = null,
    @Query("live") live: String? = null
  ): Outcome<Exception, MarketEventPageResponse>

  @POST("prediction-market/v1/market-data/price-history")
  suspend fun priceHistory(@Body priceHistoryRequest: PriceHistoryRequest? = null):
    Outcome<Exception, PriceHistoryResponse>

  @GET("prediction-market/v1/market-data/search")
  suspend fun search(
    @Query("provider") provider: String? = null,
    @Query("query") query: String? = null,
    @Query("limit") limit: String? = null,
    @Query("types") types: String? = null,
    @Query("category") category: String? = null
  ): Outcome<Exception, MarketSearchPageResponse>
}
