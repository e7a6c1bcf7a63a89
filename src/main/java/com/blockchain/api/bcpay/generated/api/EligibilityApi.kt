/*
 * Retrofit interface that asks which currency pairs and payment methods are allowed. Both calls
 * use only optional query filters, and the payment-method call limits its currency to a nested
 * enum.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetEligiblePairs200Response
import com.blockchain.api.bcpay.generated.model.GetEligiblePaymentMethods200ResponseInner
import com.blockchain.outcome.Outcome

import kotlinx.serialization.SerialName

import retrofit2.http.GET
import retrofit2.http.Query

interface EligibilityApi {

    /**
     * @param preferredBase Preferred base currency (optional)
     * @param preferredCounter Preferred counter currency (optional)
     * @return [Outcome<Exception, GetEligiblePairs200Response>]
     */
    @GET("v1/eligible/pairs")
    suspend fun getEligiblePairs(
        @Query("preferredBase") preferredBase: String? = null,
        @Query("preferredCounter") preferredCounter: String? = null,
    ): Outcome<Exception, GetEligiblePairs200Response>


    /**
     * @param currency  (optional)
     * @return [Outcome<Exception, kotlin.collections.List<GetEligiblePaymentMethods200ResponseInner>>]
     */
    @GET("v1/eligible/payment-methods")
    suspend fun getEligiblePaymentMethods(
        @Query("currency") currency: CurrencyGetEligiblePaymentMethods? = null,
    ): Outcome<Exception, List<GetEligiblePaymentMethods200ResponseInner>>


    /**
     * Models the 'CurrencyGetEligiblePaymentMethods'
     * Values: USD,EUR,GBP,NGN
     */
    enum class CurrencyGetEligiblePaymentMethods(val value: kotlin.String) {
        // Each constant's name, @SerialName and value are the same code, so the query string comes
        // out the same whether it is built from the enum name or its serialized form.
        @SerialName("USD") USD("USD"),
        @SerialName("EUR") EUR("EUR"),
        @SerialName("GBP") GBP("GBP"),
        @SerialName("NGN") NGN("NGN");
    }
}
