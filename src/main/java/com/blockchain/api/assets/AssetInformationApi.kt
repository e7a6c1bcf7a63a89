package com.blockchain.api.assets

import com.blockchain.api.assetdiscovery.data.AiSectionDto
import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** What the backend knows of an asset beside its price: description, links, AI analysis and market stats. */
interface AssetInformationApi {
    @GET("assets/info/{ticker}")
    suspend fun getAssetInformation(
        @Path("ticker") ticker: String,
        @Query("currency") fiatCurrency: String
    ): Outcome<Exception, AssetInformationDto>
}

@Serializable
data class AssetInformationDto(
    val description: String? = null,
    val website: String? = null,
    val whitepaper: String? = null,
    val risks: List<AssetRiskDto> = emptyList(),
    val aiInfo: AssetAiInfoDto? = null,
    val stats: AssetStatsDto? = null
)

@Serializable
data class AssetRiskDto(
    val title: String,
    val description: String
)

/** [lastUpdated] in seconds since the epoch. */
@Serializable
data class AssetAiInfoDto(
    val sections: List<AiSectionDto>,
    val lastUpdated: Long
)

/**
 * Prices and values in the requested fiat currency, supplies in the asset, dates as ISO-8601
 * strings; every figure may be missing.
 */
@Serializable
data class AssetStatsDto(
    val genesisDate: String? = null,
    val marketCapRank: Int? = null,
    val marketCap: String? = null,
    val fullyDilutedValuation: String? = null,
    val totalVolume: String? = null,
    val totalValueLocked: String? = null,
    val marketCapFdvRatio: Double? = null,
    val mcapToTvlRatio: Double? = null,
    val fdvToTvlRatio: Double? = null,
    val high24h: String? = null,
    val low24h: String? = null,
    val ath: String? = null,
    val athChangePercentage: Double? = null,
    val athDate: String? = null,
    val atl: String? = null,
    val atlChangePercentage: Double? = null,
    val atlDate: String? = null,
    val totalSupply: String? = null,
    val maxSupply: String? = null,
    val circulatingSupply: String? = null,
    val circulatingPercentage: Double? = null,
    val upVotes: Double? = null
)
