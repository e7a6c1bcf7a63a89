/*
 * Retrofit interface for the wallet-payment endpoints. It fetches Apple Pay or Google Pay info,
 * optionally filtered by currency, and posts an Apple Pay merchant-validation request. These paths
 * are the same ones PaymentsApi declares, but the currency enums here are separate nested types.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetApplePayInfo200Response
import com.blockchain.api.bcpay.generated.model.GetGooglePayInfo200Response
import com.blockchain.api.bcpay.generated.model.PostApplePayValidateMerchant200Response
import com.blockchain.api.bcpay.generated.model.PostApplePayValidateMerchantRequest
import com.blockchain.outcome.Outcome

import kotlinx.serialization.SerialName

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call returns an Outcome with an Exception on failure, and a null currency leaves the query
 * parameter out entirely.
 */
interface MobilePaymentsApi {

    /**
     * @param currency Currency (optional)
     * @return [Outcome<Exception, GetApplePayInfo200Response>]
     */
    @GET("v1/payments/apple-pay/info")
    suspend fun getApplePayInfo(
        @Query("currency") currency: CurrencyGetApplePayInfo? = null,
    ): Outcome<Exception, GetApplePayInfo200Response>


    /**
     * @param currency Currency (optional)
     * @return [Outcome<Exception, GetGooglePayInfo200Response>]
     */
    @GET("v1/payments/google-pay/info")
    suspend fun getGooglePayInfo(
        @Query("currency") currency: CurrencyGetGooglePayInfo? = null,
    ): Outcome<Exception, GetGooglePayInfo200Response>


    /**
     * @param postApplePayValidateMerchantRequest (required)
     * @return [Outcome<Exception, PostApplePayValidateMerchant200Response>]
     */
    @POST("v1/payments/apple-pay/validate-merchant")
    suspend fun postApplePayValidateMerchant(
        @Body postApplePayValidateMerchantRequest: PostApplePayValidateMerchantRequest,
    ): Outcome<Exception, PostApplePayValidateMerchant200Response>


    /**
     * Models the 'CurrencyGetApplePayInfo'
     * Values: EUR,GBP,USD
     */
    enum class CurrencyGetApplePayInfo(val value: kotlin.String) {
        // Only three currencies are allowed here, unlike the eligibility enum, which also has NGN.
        @SerialName("EUR") EUR("EUR"),
        @SerialName("GBP") GBP("GBP"),
        @SerialName("USD") USD("USD");
    }

    /**
     * Models the 'CurrencyGetGooglePayInfo'
     * Values: EUR,GBP,USD
     */
    enum class CurrencyGetGooglePayInfo(val value: kotlin.String) {
        /**
         * This type is distinct from CurrencyGetApplePayInfo even though it has the same
         * constants, so a value of one cannot be passed where the other is expected.
         */
        @SerialName("EUR") EUR("EUR"),
        @SerialName("GBP") GBP("GBP"),
        @SerialName("USD") USD("USD");
    }
}
