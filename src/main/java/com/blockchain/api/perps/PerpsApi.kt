package com.blockchain.api.perps

import com.blockchain.api.perps.activity.PerpsActivitiesItems
import com.blockchain.api.perps.activity.PerpsActivitiesRequest
import com.blockchain.api.perps.data.AddressParams
import com.blockchain.api.perps.data.BuildTxRequestBody
import com.blockchain.api.perps.data.DepositAddressResponse
import com.blockchain.api.perps.data.QuotePayloadBody
import com.blockchain.api.perps.data.SwapBody
import com.blockchain.api.perps.data.WithdrawTxQuote
import com.blockchain.api.perps.data.PerpsTransactionEvent
import com.blockchain.api.perps.data.CandlesResponse
import com.blockchain.api.perps.data.DeleteOrderRequestBody
import com.blockchain.api.perps.data.IntroScreenResponse
import com.blockchain.api.perps.data.LiquidationRequestBody
import com.blockchain.api.perps.data.LiquidationResponse
import com.blockchain.api.perps.data.ModifyOrderRequestBody
import com.blockchain.api.perps.data.OpenOrderDto
import com.blockchain.api.perps.data.OpenOrdersRequest
import com.blockchain.api.perps.data.PerpsAccountResponse
import com.blockchain.api.perps.data.PerpsMarketsResponse
import com.blockchain.api.perps.data.PerpsFeesRequestBody
import com.blockchain.api.perps.data.PerpsFeesResponse
import com.blockchain.api.perps.data.PerpsProviderResponse
import com.blockchain.api.perps.data.PlaceOrderRequestBody
import com.blockchain.api.perps.data.PlaceOrderResponseDto
import com.blockchain.api.perps.data.PushTxRequestBody
import com.blockchain.api.perps.data.SignatureRequestDto
import com.blockchain.api.perps.data.UpdateMarginRequestBody
import com.blockchain.outcome.Outcome
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PerpsApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's own path instead
     * of replacing it.
     */
    @GET("user/providers/")
    suspend fun providers(): Outcome<Exception, List<PerpsProviderResponse>>

    /**
     * Retrofit URL-encodes walletAddress, so a slash in it cannot add path segments.
     */
    @GET("user/account-summary/{walletAddress}")
    suspend fun accountSummary(
        @Path("walletAddress") walletAddress: String,
        @Query("provider") provider: String,
    ): Outcome<Exception, PerpsAccountResponse>

    @GET("markets/")
    suspend fun perpsMarkets(@Query("provider") provider: String): Outcome<Exception, PerpsMarketsResponse>

    /**
     * Returns what must be signed, not a sent transaction; submission is the separate pushTx call.
     */
    @POST("user/tx/build/")
    suspend fun buildTx(@Body buildTxBody: BuildTxRequestBody): Outcome<Exception, SignatureRequestDto>

    /**
     * Success carries no body; Unit only marks that the push was accepted.
     */
    @POST("user/tx/push/")
    suspend fun pushTx(@Body pushTxBody: PushTxRequestBody): Outcome<Exception, Unit>

    /**
     * Candles of one market between two times (ms, as decimal strings), in the order asked for.
     */
    @GET("markets/candles/")
    suspend fun candles(
        @Query("provider") providerId: String,
        @Query("symbol") symbol: String,
        @Query("interval") interval: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("orderBy") orderBy: String,
    ): Outcome<Exception, CandlesResponse>

    @GET("intro-screens/")
    suspend fun introScreens(): Outcome<Exception, IntroScreenResponse>

    /**
     * Places market orders (orderGrouping NA) or a position's take-profit and stop-loss orders
     * (orderGrouping POSITION_TPSL); each order comes back with its status.
     */
    @POST("user/orders/")
    suspend fun placeOrder(@Body body: PlaceOrderRequestBody): Outcome<Exception, List<PlaceOrderResponseDto>>

    /** Moves margin into (a positive amount) or out of (negative) the position of one market. */
    @POST("user/margin/")
    suspend fun updateMargin(@Body body: UpdateMarginRequestBody): Outcome<Exception, Unit>

    /** Moves the trigger prices of open orders. */
    @POST("user/orders/modify/")
    suspend fun updateOrders(@Body body: ModifyOrderRequestBody): Outcome<Exception, Unit>

    /** Cancels open orders. */
    @POST("user/orders/cancel/")
    suspend fun deleteOrders(@Body body: DeleteOrderRequestBody): Outcome<Exception, Unit>

    /** The open (exit) orders of a user in one market. */
    @POST("user/open-orders/")
    suspend fun openOrders(@Body body: OpenOrdersRequest): Outcome<Exception, List<OpenOrderDto>>

    @POST("user/fees/")
    suspend fun fees(@Body body: PerpsFeesRequestBody): Outcome<Exception, PerpsFeesResponse>

    /** The liquidation prices a margin would have at each leverage of the market. */
    @POST("markets/liquidation/")
    suspend fun liquidation(@Body body: LiquidationRequestBody): Outcome<Exception, LiquidationResponse>

    /** A user's activity of every kind, newest first, a page from the request's cursor. */
    @POST("user/activity/")
    suspend fun activities(@Body body: PerpsActivitiesRequest): Outcome<Exception, PerpsActivitiesItems>

    /** A user's trades (filled orders), a page at a time. */
    @POST("user/activity/trades/")
    suspend fun trades(@Body body: PerpsActivitiesRequest): Outcome<Exception, PerpsActivitiesItems>

    /** A user's orders, a page at a time. */
    @POST("user/activity/orders/")
    suspend fun orders(@Body body: PerpsActivitiesRequest): Outcome<Exception, PerpsActivitiesItems>

    /** A user's transfers (margin moved in or out), a page at a time. */
    @POST("user/activity/transfers/")
    suspend fun transfers(@Body body: PerpsActivitiesRequest): Outcome<Exception, PerpsActivitiesItems>

    /** A deposit address of the provider for the asset's network, credited to the user's account. */
    @POST("user/deposit/address/")
    suspend fun generateAddress(@Body body: AddressParams): Outcome<Exception, DepositAddressResponse>

    /** Tells the provider of a deposit the user made (a trading send, a DEX swap, a BC Pay order). */
    @POST("user/deposit/")
    suspend fun registerDeposit(@Body body: PerpsTransactionEvent): Outcome<Exception, Unit>

    /** A quote of a withdrawal: its fee, and the typed data (nonce mapping, deposit) to sign for it. */
    @POST("user/withdraw/quote/")
    suspend fun quote(@Body body: QuotePayloadBody): Outcome<Exception, WithdrawTxQuote>

    /** Carries out the quoted withdrawal [SwapBody.relayId] with its two signatures. */
    @POST("user/withdraw/swap/")
    suspend fun swap(@Body body: SwapBody): Outcome<Exception, Unit>
}
