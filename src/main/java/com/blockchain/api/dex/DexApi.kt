package com.blockchain.api.dex

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The DEX service: the chains a product's DeFi deposits start from, swap quotes and swaps from the user's DeFi wallet. */
interface DexApi {
    @GET("dex/chains")
    suspend fun chains(@Query("product") product: String): Outcome<Exception, List<AvailableChainResponse>>

    @POST("dex/quote")
    suspend fun quote(@Body body: DexSwapRequest): Outcome<Exception, DexQuoteResponse>

    @POST("dex/swap")
    suspend fun swap(@Body body: DexSwapRequest): Outcome<Exception, DexSwapResponse>
}

/** [amount] (minor units) of [fromTicker] from the DeFi account [fromAccountIndex] into [toSymbol] on [toChain], for [toAddress]. */
@Serializable
data class DexSwapRequest(
    val fromTicker: String,
    val fromAccountIndex: Int,
    val amount: String,
    val toSymbol: String,
    val toChain: String,
    val toAddress: String,
)

/** The output (major units of the destination token) and the network fee (minor units of the source). */
@Serializable
data class DexQuoteResponse(val outputAmount: String, val networkFee: String)

@Serializable
data class DexSwapResponse(val txHash: String, val outputAmount: String)
