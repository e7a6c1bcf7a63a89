/*
 * Declares Retrofit endpoints for brokerage quoting. Two POSTs send a request body, one to create
 * a v2 quote and one to read limits. A GET asks for a price through query parameters. The price
 * call limits payment method and order profile to the two nested enums, whose constructor strings
 * match their serial names. Each call suspends and is typed as an Outcome of Exception or the
 * parsed model.
 */
package com.blockchain.api.nabu.generated.api

import com.blockchain.api.nabu.generated.model.BrokerageLimitsRequest
import com.blockchain.api.nabu.generated.model.BrokerageLimitsResponse
import com.blockchain.api.nabu.generated.model.BrokeragePrice
import com.blockchain.api.nabu.generated.model.BrokerageQuoteRequest
import com.blockchain.api.nabu.generated.model.BrokerageV2Quote
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET as Get
import retrofit2.http.POST as Post
import retrofit2.http.Query
import kotlinx.serialization.SerialName

@SuppressWarnings(
    "LongMethod",
)
interface BrokerageApi {

    /**
     * Create BrokerageV2Quote
     *
     * @param brokerageQuoteRequest
     * @return [Outcome]<[Exception], [BrokerageV2Quote]>
     */
    @Post("brokerage/v2/quote")
    public suspend fun createBrokerageV2Quote(
        @Body
        brokerageQuoteRequest: BrokerageQuoteRequest,
    ): Outcome<Exception, BrokerageV2Quote>

    /**
     * @param brokerageLimitsRequest
     * @return [Outcome]<[Exception], [BrokerageLimitsResponse]>
     */
    @Post("brokerage/limits")
    public suspend fun getBrokerageLimits(
        @Body
        brokerageLimitsRequest: BrokerageLimitsRequest,
    ): Outcome<Exception, BrokerageLimitsResponse>

    /**
     * Gets price
     *
     *
     * @param currencyPair
     * @param amount
     * @param paymentMethod
     * @param orderProfileName
     * @return [Outcome]<[Exception], [BrokeragePrice]>
     */
    @Get("brokerage/v2/quote/price")
    public suspend fun getBrokerageV2QuotePrice(
        @Query("currencyPair")
        currencyPair: String,
        @Query("amount")
        amount: String,
        @Query("paymentMethod")
        paymentMethod: PaymentMethodGetBrokerageV2QuotePrice,
        @Query("orderProfileName")
        orderProfileName: OrderProfileNameGetBrokerageV2QuotePrice,
    ): Outcome<Exception, BrokeragePrice>

    /**
     * Retrofit turns a query argument into text through a string converter. For an enum with no
     * override, that converter falls back to toString, which is the constant name. The name, value
     * and SerialName are kept identical, so whichever one is read, the same text is sent.
     */
    public enum class OrderProfileNameGetBrokerageV2QuotePrice(
        public val `value`: String
    ) {
        @SerialName("SIMPLEBUY")
        SIMPLEBUY("SIMPLEBUY"),
        @SerialName("SWAP_INTERNAL")
        SWAP_INTERNAL("SWAP_INTERNAL"),
        @SerialName("SWAP_ON_CHAIN")
        SWAP_ON_CHAIN("SWAP_ON_CHAIN"),
        @SerialName("SWAP_FROM_USERKEY")
        SWAP_FROM_USERKEY("SWAP_FROM_USERKEY"),
        @SerialName("EXTERNAL_BROKERAGE_BUY")
        EXTERNAL_BROKERAGE_BUY("EXTERNAL_BROKERAGE_BUY"),
        @SerialName("EXTERNAL_BROKERAGE_SWAP_INTERNAL")
        EXTERNAL_BROKERAGE_SWAP_INTERNAL("EXTERNAL_BROKERAGE_SWAP_INTERNAL"),
        @SerialName("BCPAY_SIMPLEBUY")
        BCPAY_SIMPLEBUY("BCPAY_SIMPLEBUY"),
    }

    /**
     * Lists the funding sources the price query can send. A new constant needs the same string as
     * its name, value and SerialName, or the query text and the serialized text may differ.
     */
    public enum class PaymentMethodGetBrokerageV2QuotePrice(
        public val `value`: String
    ) {
        @SerialName("DEPOSIT")
        DEPOSIT("DEPOSIT"),
        @SerialName("BANK_ACCOUNT")
        BANK_ACCOUNT("BANK_ACCOUNT"),
        @SerialName("BANK_TRANSFER")
        BANK_TRANSFER("BANK_TRANSFER"),
        @SerialName("PAYMENT_CARD")
        PAYMENT_CARD("PAYMENT_CARD"),
        @SerialName("FUNDS")
        FUNDS("FUNDS"),
    }
}
