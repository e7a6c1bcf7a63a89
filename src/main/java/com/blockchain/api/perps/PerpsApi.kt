package com.blockchain.api.perps

import com.blockchain.api.perps.data.BuildTxRequestBody
import com.blockchain.api.perps.data.PerpsAccountResponse
import com.blockchain.api.perps.data.PerpsMarketsResponse
import com.blockchain.api.perps.data.PerpsProviderResponse
import com.blockchain.api.perps.data.PushTxRequestBody
import com.blockchain.api.perps.data.SignatureRequestDto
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
}
