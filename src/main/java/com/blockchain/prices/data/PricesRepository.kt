package com.blockchain.prices.data

import com.blockchain.api.assets.AssetsApi
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.prices.domain.NewsArticle
import com.blockchain.prices.domain.PricesService
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetInfo

/** The assets of the trading account's buy pairs, by category; the news of `assets/news`. */
class PricesRepository(
    private val simpleBuyService: SimpleBuyService,
    private val assetsApi: AssetsApi,
) : PricesService {

    // No stocks when the pairs fail to load.
    override suspend fun stocksAssets(): List<AssetInfo> = assets(AssetCategory("STOCK")).getOrElse { emptyList() }

    override suspend fun assets(category: AssetCategory): Outcome<Exception, List<AssetInfo>> =
        simpleBuyService.getPairs(WalletMode.CUSTODIAL).firstOutcome().map { pairs ->
            pairs.map { it.source }.filterIsInstance<AssetInfo>().distinct().filter { category in it.categories }
        }

    override suspend fun news(category: AssetCategory): Outcome<Exception, List<NewsArticle>> =
        assetsApi.getNews(category.id).map { news ->
            news.articles.map { NewsArticle(title = it.title, source = it.source, url = it.url, date = it.date) }
        }
}
