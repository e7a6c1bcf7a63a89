package com.blockchain.api.receive

import com.blockchain.api.selfcustody.AuthInfo
import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The deposit address of the user's custodial trading account of a currency (main backend). */
interface CustodialReceiveAddressApi {
    @GET("payments/deposit/address/{currency}")
    suspend fun depositAddress(@Path("currency") currency: String): Outcome<Exception, ReceiveAddressResponse>
}

/** The receive address of one DeFi account of the wallet (self-custody service). */
interface SelfCustodyReceiveAddressApi {
    @POST("address")
    suspend fun receiveAddress(@Body request: ReceiveAddressRequest): Outcome<Exception, ReceiveAddressResponse>
}

@Serializable
data class ReceiveAddressRequest(
    val auth: AuthInfo,
    val ticker: String,
    val account: Int
)

/** An address to receive [currency] on; [memo], where the network needs one, goes with it. */
@Serializable
data class ReceiveAddressResponse(
    val currency: String,
    val address: String,
    val memo: String? = null
)
