package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The self-custody artifacts service: the NFTs and ordinals the wallet's DeFi accounts hold, and the
 * networks it reads them on.
 */
interface ArtifactsApi {
    /** The artifacts of each account of the wallet, with whether each network could be read. */
    @POST("artifacts")
    suspend fun getArtifacts(@Body request: ArtifactsRequest): Outcome<Exception, ArtifactsResponse>

    @GET("artifacts/networks")
    suspend fun getNetworks(): Outcome<Exception, ArtifactsNetworksResponse>
}

@Serializable
data class ArtifactsRequest(
    val auth: AuthInfo
)

@Serializable
data class ArtifactsResponse(
    val results: List<ArtifactResult>,
    val networks: List<ArtifactsNetworks>
)

@Serializable
data class ArtifactsNetworksResponse(
    val networks: List<ArtifactsNetworkDto>
)

/** A chain the artifacts service reads, as the app's coin network describes it. */
@Serializable
data class ArtifactsNetworkDto(
    val networkTicker: String,
    val nativeAssetTicker: String,
    val name: String,
    val shortName: String,
    val logoUrl: String,
    val explorerUrl: String,
    val type: String,
    val curve: String,
    val coinType: Int,
    val purpose: Int,
    val chainId: Int? = null
)
