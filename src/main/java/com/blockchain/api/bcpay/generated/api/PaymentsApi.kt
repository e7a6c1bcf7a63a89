/*
 * Retrofit interface for managing saved payment methods and card payments. It can delete, fetch or
 * list methods, the list optionally filtered by capability. It also fetches card tokenization
 * data, looks up card BIN details and submits a CVV for a specific payment. The Apple Pay and
 * Google Pay calls repeat the paths in MobilePaymentsApi. Path ids are typed as UUID, so Retrofit
 * writes their string form into the URL segment.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetApplePayInfo200Response
import com.blockchain.api.bcpay.generated.model.GetGooglePayInfo200Response
import com.blockchain.api.bcpay.generated.model.GetPaymentMethods200Response
import com.blockchain.api.bcpay.generated.model.GetTokenize200Response
import com.blockchain.api.bcpay.generated.model.PaymentMethod
import com.blockchain.api.bcpay.generated.model.PostApplePayValidateMerchant200Response
import com.blockchain.api.bcpay.generated.model.PostApplePayValidateMerchantRequest
import com.blockchain.api.bcpay.generated.model.PostBinInfo200Response
import com.blockchain.api.bcpay.generated.model.PostBinInfoRequest
import com.blockchain.api.bcpay.generated.model.PostCVVRequest
import com.blockchain.outcome.Outcome

import java.util.UUID

import kotlinx.serialization.SerialName

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * deletePaymentMethod and postCVV are typed as Outcome of Unit, so no response body is mapped for
 * them. postCVV takes a payment id in the path, not a payment method id, and sends the CVV in the
 * JSON body.
 */
interface PaymentsApi {

    /**
     * @param paymentMethodId  (required)
     * @return [Outcome<Exception, kotlin.Unit>]
     */
    @DELETE("v1/payments/methods/{paymentMethodId}")
    suspend fun deletePaymentMethod(
        @Path("paymentMethodId") paymentMethodId: UUID,
    ): Outcome<Exception, Unit>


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
     * @param paymentMethodId  (required)
     * @return [Outcome<Exception, PaymentMethod>]
     */
    @GET("v1/payments/methods/{paymentMethodId}")
    suspend fun getPaymentMethod(
        @Path("paymentMethodId") paymentMethodId: UUID,
    ): Outcome<Exception, PaymentMethod>


    /**
     * @param capability (optional)
     * @return [Outcome<Exception, GetPaymentMethods200Response>]
     */
    @GET("v1/payments/methods")
    suspend fun getPaymentMethods(
        @Query("capability") capability: CapabilityGetPaymentMethods? = null,
    ): Outcome<Exception, GetPaymentMethods200Response>


    /**
     * @return [Outcome<Exception, GetTokenize200Response>]
     */
    @GET("v1/payments/cards/tokenize")
    suspend fun getTokenize(
        
    ): Outcome<Exception, GetTokenize200Response>


    /**
     * @param postApplePayValidateMerchantRequest (required)
     * @return [Outcome<Exception, PostApplePayValidateMerchant200Response>]
     */
    @POST("v1/payments/apple-pay/validate-merchant")
    suspend fun postApplePayValidateMerchant(
        @Body postApplePayValidateMerchantRequest: PostApplePayValidateMerchantRequest,
    ): Outcome<Exception, PostApplePayValidateMerchant200Response>


    /**
     * @param postBinInfoRequest Card BIN (required)
     * @return [Outcome<Exception, PostBinInfo200Response>]
     */
    @POST("v1/payments/cards/bin-info")
    suspend fun postBinInfo(
        @Body postBinInfoRequest: PostBinInfoRequest,
    ): Outcome<Exception, PostBinInfo200Response>


    /**
     * @param paymentId  (required)
     * @param postCVVRequest (required)
     * @return [Outcome<Exception, kotlin.Unit>]
     */
    @POST("v1/payments/cvv/{paymentId}")
    suspend fun postCVV(
        @Path("paymentId") paymentId: UUID,
        @Body postCVVRequest: PostCVVRequest,
    ): Outcome<Exception, Unit>


    /**
     * Models the 'CapabilityGetPaymentMethods'
     * Values: PAY
     */
    enum class CapabilityGetPaymentMethods(val value: kotlin.String) {
        // PAY is the only capability filter. Passing null omits the query parameter, so the
        // listing is not filtered by capability.
        @SerialName("PAY") PAY("PAY");
    }

    /**
     * Models the 'CurrencyGetApplePayInfo'
     * Values: EUR,GBP,USD
     */
    enum class CurrencyGetApplePayInfo(val value: kotlin.String) {
        /**
         * Nested inside PaymentsApi, this is a different type from
         * MobilePaymentsApi.CurrencyGetApplePayInfo despite the same name and constants. Callers
         * must use the enum that belongs to the interface they call.
         */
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
         * The same applies here: PaymentsApi.CurrencyGetGooglePayInfo cannot be passed to
         * MobilePaymentsApi.getGooglePayInfo, because the two enums are separate types.
         */
        @SerialName("EUR") EUR("EUR"),
        @SerialName("GBP") GBP("GBP"),
        @SerialName("USD") USD("USD");
    }
}
