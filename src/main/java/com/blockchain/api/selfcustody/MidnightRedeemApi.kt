package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The self-custody service's Midnight redemption calls, its network configuration, the VIP prompt's display and the sweep of old addresses. */
interface MidnightRedeemApi {
    @POST("midnight/redeem/status")
    suspend fun redeemStatus(@Body request: MidnightRedeemRequest): Outcome<Exception, MidNightRedeemResponse>

    @POST("midnight/redeem/build")
    suspend fun buildRedeem(@Body request: MidnightRedeemRequest): Outcome<Exception, MidnightRedeemBuildResponse>

    @POST("midnight/redeem/push")
    suspend fun pushRedeem(@Body request: MidnightRedeemPushRequest): Outcome<Exception, MidnightRedeemPushResponse>

    @GET("network-config")
    suspend fun networkConfig(): Outcome<Exception, NetworkConfigResponse>

    @POST("vip/modal")
    suspend fun vipModalDisplay(@Body request: VipModalRequest): Outcome<Exception, ModalDisplayResponse>

    @POST("vip/modal/response")
    suspend fun vipModalResponse(@Body request: VipModalRequest): Outcome<Exception, ModalDisplayResponse>

    @POST("sweep/accounts")
    suspend fun sweepableAccounts(@Body request: SweepRequest): Outcome<Exception, SweepableAccountsResponse>

    @POST("sweep")
    suspend fun sweep(@Body request: SweepRequest): Outcome<Exception, SweepResultDto>
}

/** The wallet's credentials, the kind of old addresses (IMPORTED or SOL_LEGACY), and the one to sweep. */
@Serializable
data class SweepRequest(val auth: AuthInfo, val kind: String, val id: String? = null)

@Serializable
data class SweepableAccountsResponse(val accounts: List<SweepableAccountDto>)

/** An old address of the wallet and what it holds, in the minor unit of [ticker]. */
@Serializable
data class SweepableAccountDto(val id: String, val address: String, val label: String, val ticker: String, val amount: String)

/** SUCCEEDED (the funds are in the wallet's account) or FAILED. */
@Serializable
data class SweepResultDto(val status: String)

/** The wallet's credentials and, for a response, what the user did with the VIP prompt. */
@Serializable
data class VipModalRequest(val auth: AuthInfo, val response: String? = null)

@Serializable
data class NetworkConfigResponse(
    val networks: List<NetworkConfigDto>
)

@Serializable
data class NetworkConfigDto(
    val networkTicker: String,
    val nativeAsset: String,
    val name: String,
    val shortName: String,
    val type: String,
    val curve: String,
    val coinType: Int,
    val purpose: Int,
    val explorerUrl: String,
    val logoUrl: String = "",
    val memos: Boolean = false,
    val chainId: Int? = null,
)
