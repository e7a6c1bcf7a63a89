/*
 * Retrofit endpoint that fetches eligible payment methods for an optional currency, returning an
 * Outcome.
 */
package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Query

internal interface BcPayEligibilityRawApi {

    /**
     * Retrofit drops the currency query parameter when it is null.
     */
    @GET("v1/eligible/payment-methods")
    suspend fun getEligiblePaymentMethods(
        @Query("currency") currency: String?
    ): Outcome<Exception, List<BcPayEligiblePaymentMethodDto>>
}
