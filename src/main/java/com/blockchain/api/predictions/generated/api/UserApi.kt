/*
 * Declares Retrofit suspend endpoints for one user's prediction-market data: account summary, open
 * orders, closed positions, eligibility, category choices, and auth. Each call returns an Outcome
 * holding either an Exception or the decoded body, so failures come back as values rather than
 * being thrown. Most calls take the user's address as a path segment. The optional provider query
 * is left out of the URL when it is null.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.AuthRequest
import com.blockchain.api.predictions.generated.model.ClosedPosition
import com.blockchain.api.predictions.generated.model.OpenOrder
import com.blockchain.api.predictions.generated.model.UserAccount
import com.blockchain.api.predictions.generated.model.UserCategoriesRequest
import com.blockchain.api.predictions.generated.model.UserCategorySelectionResponse
import com.blockchain.api.predictions.generated.model.UserEligibility
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    @GET("prediction-market/v1/user/account-summary/{user_address}")
    suspend fun accountSummary(@Path("user_address") userAddress: String, @Query("provider") provider: String? = null): Outcome<Exception, UserAccount>


    /**
     * Retrofit sends no header whose argument is null, so callers fill in only the client-IP
     * headers they have. A Unit result means success is judged by status alone, with no body
     * decoded.
     */
    @POST("prediction-market/v1/user/auth")
    suspend fun auth(@Header("CF-Connecting-IP") cfConnectingIP: String? = null, @Header("CF-Connecting-IPV6") cfConnectingIPV6: String? = null, @Header("X-Real-IP") xRealIP: String? = null, @Body authRequest: AuthRequest? = null): Outcome<Exception, Unit>


    /**
     * Limit and offset page through closed positions and are sent as strings, for example limit
     * "20" with offset "40" for the third page of twenty. Leaving either null drops it from the
     * query.
     */
    @GET("prediction-market/v1/user/closed-positions/{user_address}")
    suspend fun closedPositions(@Path("user_address") userAddress: String, @Query("provider") provider: String? = null, @Query("limit") limit: String? = null, @Query("offset") offset: String? = null): Outcome<Exception, kotlin.collections.List<ClosedPosition>>


    @GET("prediction-market/v1/user/eligibility")
    suspend fun eligibility(): Outcome<Exception, UserEligibility>


    @GET("prediction-market/v1/user/open-orders/{user_address}")
    suspend fun openOrders(@Path("user_address") userAddress: String, @Query("provider") provider: String? = null): Outcome<Exception, kotlin.collections.List<OpenOrder>>


    /**
     * The same path as userCategories but sent with PUT, and it returns the resulting selection
     * list in the same shape, so callers can refresh from the reply without a second GET.
     */
    @PUT("prediction-market/v1/user/{user_address}/categories")
    suspend fun updateUserCategories(@Path("user_address") userAddress: String, @Body userCategoriesRequest: UserCategoriesRequest? = null): Outcome<Exception, kotlin.collections.List<UserCategorySelectionResponse>>


    @GET("prediction-market/v1/user/{user_address}/categories")
    suspend fun userCategories(@Path("user_address") userAddress: String): Outcome<Exception, kotlin.collections.List<UserCategorySelectionResponse>>

}
