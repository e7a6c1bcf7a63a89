package com.blockchain.api.assets

import com.blockchain.api.assetdiscovery.data.AssetCategoryDto
import com.blockchain.api.assetdiscovery.data.AssetsCategories
import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

interface AssetsApi {
    /** The crypto currencies the backend knows. */
    @GET("assets/currencies")
    suspend fun getCurrencies(): Outcome<Exception, CurrenciesDto>

    /** The categories assets are listed under, and the names of their subcategories. */
    @GET("assets/categories")
    suspend fun getCategories(): Outcome<Exception, AssetsCategories>

    /** The latest news about the assets of a category, newest first. */
    @GET("assets/news")
    suspend fun getNews(@Query("category") category: String): Outcome<Exception, NewsDto>
}

@Serializable
data class CurrenciesDto(
    val currencies: List<CurrencyDto>
)

@Serializable
data class CurrencyDto(
    val symbol: String,
    val displaySymbol: String,
    val name: String,
    val precision: Int,
    val products: List<String> = emptyList(),
    val categories: List<AssetCategoryDto> = emptyList(),
    val isVerified: Boolean = false,
    /** The ticker of the network a token lives on; none for a network's own coin. */
    val network: String? = null,
    /** The token's contract on its network; none for a network's own coin. */
    val contractAddress: String? = null,
)

@Serializable
data class NewsDto(
    val articles: List<NewsArticleDto>
)

@Serializable
data class NewsArticleDto(
    val title: String,
    val source: String,
    val url: String,
    val date: String,
)
