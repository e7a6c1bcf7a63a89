/*
 * Declares the Retrofit endpoints for advanced trading: onboarding, listing pairs, reading open
 * and closed orders, and creating or cancelling orders, each returning an Outcome rather than
 * throwing.
 */
package com.blockchain.api.trading

import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface AdvTradingApi {
    @PUT("onboarding")
    suspend fun onboardUser(): Outcome<Exception, Unit>

    @GET("pairs")
    suspend fun pairs(): Outcome<Exception, Map<String, AdvTradingPairsInfoDto>>

    /**
     * Callers that omit count send pageSize=100.
     */
    @GET("orders")
    suspend fun openOrders(
        @Query("pageSize") count: Int = 100
    ): Outcome<Exception, List<AdvTradingOrderDto>>

    /**
     * Unlike open orders, the history response is wrapped in an object that holds the list.
     */
    @GET("orders/history")
    suspend fun closedOrders(
        @Query("pageSize") count: Int = 100
    ): Outcome<Exception, AdvTradingClosedOrdersDto>

    @POST("orders")
    suspend fun createOrder(
        @Body order: AdvTradingOrderRequestDto
    ): Outcome<Exception, Unit>

    @POST("orders/cancel")
    suspend fun cancelOrder(
        @Body order: AdvTradingCancelOrderRequestDto
    ): Outcome<Exception, Unit>
}
