/*
 * Declares Retrofit suspend endpoints for prediction-market wallets: fetching a wallet, generating
 * addresses, and the two-step transaction flow. In that flow, buildTx posts a BuildTxRequest, and
 * pushTx later posts a PushTxRequest and returns an OrderResultResponse. Every call yields an
 * Outcome of Exception or body instead of throwing.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.BuildTxRequest
import com.blockchain.api.predictions.generated.model.BuildTxResponse
import com.blockchain.api.predictions.generated.model.GenerateAddressesResponse
import com.blockchain.api.predictions.generated.model.OrderResultResponse
import com.blockchain.api.predictions.generated.model.PushTxRequest
import com.blockchain.api.predictions.generated.model.WalletResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletApi {
    @POST("prediction-market/v1/wallet/tx/build")
    suspend fun buildTx(@Body buildTxRequest: BuildTxRequest? = null): Outcome<Exception, BuildTxResponse>


    /**
     * A provider of null drops the query parameter and leaves only the address in the URL.
     */
    @GET("prediction-market/v1/wallet/{user_address}/generate-address")
    suspend fun generateAddresses(@Path("user_address") userAddress: String?, @Query("provider") provider: String? = null): Outcome<Exception, GenerateAddressesResponse>


    @POST("prediction-market/v1/wallet/tx/push")
    suspend fun pushTx(@Body pushTxRequest: PushTxRequest? = null): Outcome<Exception, OrderResultResponse>


    @GET("prediction-market/v1/wallet/{user_address}")
    suspend fun wallet(@Path("user_address") userAddress: String, @Query("provider") provider: String? = null): Outcome<Exception, WalletResponse>

}
