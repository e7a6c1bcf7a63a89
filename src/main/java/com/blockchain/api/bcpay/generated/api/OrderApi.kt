package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.CreateOrderRequest
import com.blockchain.api.bcpay.generated.model.CreateQuote200Response
import com.blockchain.api.bcpay.generated.model.CreateQuoteRequest
import com.blockchain.api.bcpay.generated.model.GetLimits200Response
import com.blockchain.api.bcpay.generated.model.GetPrice200Response
import com.blockchain.api.bcpay.generated.model.History
import com.blockchain.api.bcpay.generated.model.Order
import com.blockchain.outcome.Outcome

import java.util.UUID

import kotlinx.serialization.SerialName

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * currencyPair and amount are required Strings, sent exactly as given with no number formatting.
 * Optional query arguments are dropped when null. getOrderById renders its UUID through toString:
 * 36 characters of lowercase hex with hyphens. getOrderHistory with both arguments null sends no
 * query string.
 */
interface OrderApi {

    /**
     * @param createOrderRequest (required)
     * @return [Outcome<Exception, Order>]
     */
    @POST("v1/orders")
    suspend fun createOrder(
        @Body createOrderRequest: CreateOrderRequest,
    ): Outcome<Exception, Order>


    /**
     * @param createQuoteRequest  (required)
     * @return [Outcome<Exception, CreateQuote200Response>]
     */
    @POST("v1/orders/quotes")
    suspend fun createQuote(
        @Body createQuoteRequest: CreateQuoteRequest,
    ): Outcome<Exception, CreateQuote200Response>


    /**
     * @param currencyPair Currency pair (required)
     * @param amount Amount (required)
     * @param paymentMethod Payment Method (optional)
     * @param walletAddress Wallet Address (optional)
     * @return [Outcome<Exception, GetLimits200Response>]
     */
    @GET("v1/limits")
    suspend fun getLimits(
        @Query("currencyPair") currencyPair: kotlin.String,
        @Query("amount") amount: kotlin.String,
        @Query("paymentMethod") paymentMethod: PaymentMethodGetLimits? = null,
        @Query("walletAddress") walletAddress: kotlin.String? = null,
    ): Outcome<Exception, GetLimits200Response>


    /**
     * @param id Order ID (required)
     * @return [Outcome<Exception, Order>]
     */
    @GET("v1/orders/{id}")
    suspend fun getOrderById(
        @Path("id") id: UUID,
    ): Outcome<Exception, Order>


    /**
     * @param until (optional)
     * @param size Number of orders to return (optional)
     * @return [Outcome<Exception, History>]
     */
    @GET("v1/orders")
    suspend fun getOrderHistory(
        @Query("until") until: kotlin.String? = null,
        @Query("size") size: kotlin.Int? = null,
    ): Outcome<Exception, History>


    /**
     * @param currencyPair Currency pair (required)
     * @param amount Amount (required)
     * @param paymentMethod Payment Method (optional)
     * @param walletAddress Wallet Address (optional)
     * @return [Outcome<Exception, GetPrice200Response>]
     */
    @GET("v1/orders/quotes/prices")
    suspend fun getPrice(
        @Query("currencyPair") currencyPair: kotlin.String,
        @Query("amount") amount: kotlin.String,
        @Query("paymentMethod") paymentMethod: PaymentMethodGetPrice? = null,
        @Query("walletAddress") walletAddress: kotlin.String? = null,
    ): Outcome<Exception, GetPrice200Response>


    /**
     * Models the 'PaymentMethodGetLimits'
     * Values: CARD,APPLE_PAY,GOOGLE_PAY,BANK_TRANSFER_NIP
     */
    enum class PaymentMethodGetLimits(val value: kotlin.String) {
        // Same constants as PaymentMethodGetPrice, but a distinct type. A value meant for getPrice
        // must be mapped by name before it can be passed to getLimits.
        @SerialName("CARD") CARD("CARD"),
        @SerialName("APPLE_PAY") APPLE_PAY("APPLE_PAY"),
        @SerialName("GOOGLE_PAY") GOOGLE_PAY("GOOGLE_PAY"),
        @SerialName("BANK_TRANSFER_NIP") BANK_TRANSFER_NIP("BANK_TRANSFER_NIP");
    }

    /**
     * Models the 'PaymentMethodGetPrice'
     * Values: CARD,APPLE_PAY,GOOGLE_PAY,BANK_TRANSFER_NIP
     */
    enum class PaymentMethodGetPrice(val value: kotlin.String) {
        /**
         * Mirrors PaymentMethodGetLimits. Add or remove a constant in both, or limits and price
         * lookups will accept different payment methods.
         */
        @SerialName("CARD") CARD("CARD"),
        @SerialName("APPLE_PAY") APPLE_PAY("APPLE_PAY"),
        @SerialName("GOOGLE_PAY") GOOGLE_PAY("GOOGLE_PAY"),
        @SerialName("BANK_TRANSFER_NIP") BANK_TRANSFER_NIP("BANK_TRANSFER_NIP");
    }
}
