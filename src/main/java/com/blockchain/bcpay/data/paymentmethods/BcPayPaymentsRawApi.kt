/*
 * Declares the Retrofit endpoints of the payments service: list payment methods by capability,
 * read one linked card by id, post a CVV for a payment, and get a card token with its vault id.
 * Each is a suspend call whose declared result is an Outcome with Exception on the failure side.
 */
package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.api.bcpay.generated.api.PaymentsApi
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BcPayPaymentsRawApi {

    /**
     * The capability enum value goes into the query string; the store passes PAY.
     */
    @GET("v1/payments/methods")
    suspend fun getPaymentMethods(
        @Query("capability") capability: PaymentsApi.CapabilityGetPaymentMethods,
    ): Outcome<Exception, BcPayPaymentMethodsResponse>

    @GET("v1/payments/methods/{paymentMethodId}")
    suspend fun getPaymentMethod(
        @Path("paymentMethodId") paymentMethodId: String,
    ): Outcome<Exception, BcPayLinkedCard>

    /**
     * The result is Unit because only success or failure is used, not a body.
     */
    @POST("v1/payments/cvv/{paymentId}")
    suspend fun postCvv(
        @Path("paymentId") paymentId: String,
        @Body body: BcPayCvvRequest,
    ): Outcome<Exception, Unit>

    @GET("v1/payments/cards/tokenize")
    suspend fun getTokenize(): Outcome<Exception, BcPayTokenizeResponse>
}
