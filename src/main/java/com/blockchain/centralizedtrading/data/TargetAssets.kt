/*
 * Groups target currencies for a trading source into cash and stable coins, popular assets and
 * other assets. The source's fiat currency and the listed stable coins form the cash group, and
 * the rest are looked up in the asset catalogue and split by isPopular.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.outcome.getOrElse
import info.blockchain.balance.Currency

suspend fun CentralizedTradingRepository.targetAssetsByCategory(
    source: CentralizedTradingSource,
    currencies: List<Currency>
): Map<CentralizedTradingTargetCategory, List<Currency>> {
    val cashCurrencies = currencies.firstOrNull { it == source.fiatCurrency() }.let {
        listOfNotNull(it)
    }

    // stable coins are fetched again for every currency
    val stableCoinsCurrencies = currencies.filter {
        cashAndStableCoinsService.stableCoins()
            .getOrElse {
                emptyList()
            }.contains(it)
    }

    val cashAssets = cashCurrencies + stableCoinsCurrencies
    val restCurrencies = currencies - cashAssets.toSet()

    // Currencies that the catalogue doesn't know are dropped.
    val assets = restCurrencies.mapNotNull { currency ->
        assetCatalogue.assetInfoFromNetworkTicker(currency.networkTicker)
    }
    // Popular is ordered by descending index, and Other by ascending index.
    val popularCurrencies = assets.filter { it.isPopular }
        .sortedByDescending { it.index }

    val otherCurrencies = (assets - popularCurrencies.toSet())
        .sortedBy { it.index }

    return mapOf(
        CentralizedTradingTargetCategory.CashAndStableCoins to cashAssets,
        CentralizedTradingTargetCategory.Popular to popularCurrencies,
        CentralizedTradingTargetCategory.Other to otherCurrencies
    )
}
