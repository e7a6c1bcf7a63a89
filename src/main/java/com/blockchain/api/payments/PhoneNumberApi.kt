package com.blockchain.api.payments

import com.blockchain.api.paymentmethods.models.PaymentMethodTypeInfoResponse
import com.blockchain.api.payments.data.LinkPhoneNumberResponse
import com.blockchain.api.payments.data.PhoneNumberBody
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** A payment method type's configuration and the phone numbers linked for mobile money (`nabu-api`). */
interface PhoneNumberApi {
    @GET("payments/methods/{type}/info")
    suspend fun methodInfo(
        @Path("type") type: String,
        @Query("currency") currency: String,
    ): Outcome<Exception, PaymentMethodTypeInfoResponse>

    @POST("payments/phone-numbers")
    suspend fun linkPhoneNumber(@Body body: PhoneNumberBody): Outcome<Exception, LinkPhoneNumberResponse>
}
