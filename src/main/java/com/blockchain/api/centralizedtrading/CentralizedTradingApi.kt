/*
 * Suspending Retrofit calls for brokerage trades: create an order, fetch it by id, or confirm it
 * by id, with each call typed as an Outcome of either an Exception or the order response.
 */
package com.blockchain.api.centralizedtrading

import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CentralizedTradingApi {

    @POST("brokerage/trades")
    suspend fun createOrder(
        @Body request: CentralizedTradingOrderRequest
    ): Outcome<Exception, CentralizedTradingOrderResponseDto>

    @GET("brokerage/trades/{id}")
    suspend fun getOrder(
        @Path("id") orderId: String
    ): Outcome<Exception, CentralizedTradingOrderResponseDto>

    /**
     * Uses the same path id as getOrder, plus a body of optional payment details.
     */
    @PUT("brokerage/trades/{id}/confirm")
    suspend fun confirmOrder(
        @Path("id") orderId: String,
        @Body request: CentralizedTradingOrderConfirmRequestDto,
    ): Outcome<Exception, CentralizedTradingOrderResponseDto>
}
