package com.blockchain.prices.domain

import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetInfo

/** The assets listed with prices, and the news of their categories. */
interface PricesService {
    /** The stocks the user can buy. */
    suspend fun stocksAssets(): List<AssetInfo>

    /** The assets of [category] the user can buy. */
    suspend fun assets(category: AssetCategory): Outcome<Exception, List<AssetInfo>>

    /** The latest news about the assets of [category]. */
    suspend fun news(category: AssetCategory): Outcome<Exception, List<NewsArticle>>
}

/** A news story from another publisher, read at [url]. */
data class NewsArticle(val title: String, val source: String, val url: String, val date: String)
