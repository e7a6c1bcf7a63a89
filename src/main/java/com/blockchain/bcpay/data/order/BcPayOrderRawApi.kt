/*
 * Retrofit endpoints for creating an order and reading one back by id. Both suspend and return an
 * Outcome holding either the decoded response or an Exception.
 */
package com.blockchain.bcpay.data.order

import com.blockchain.api.bcpay.generated.model.CreateOrderRequest
import com.blockchain.outcome.Outcome
import java.util.UUID
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BcPayOrderRawApi {

    @POST(value = "v1/orders")
    suspend fun createOrder(@Body request: CreateOrderRequest): Outcome<Exception, BcPayOrderResponse>

    /**
     * The UUID fills the path in its standard string form.
     */
    @GET("v1/orders/{id}")
    suspend fun getOrderById(@Path("id") id: UUID): Outcome<Exception, BcPayOrderResponse>
}
