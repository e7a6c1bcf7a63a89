package com.blockchain.core.asset

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency

/**
 * The catalogue of the fiat currencies (ISO 4217 codes, as java.util.Currency knows them) and of
 * the crypto assets it is given; markets are priced in US dollars.
 */
class FiatAssetCatalogue(
    private val assets: List<AssetInfo> = emptyList(),
) : AssetCatalogue {

    override fun fromNetworkTicker(symbol: String): Currency? =
        assetInfoFromNetworkTicker(symbol) ?: fiatFromNetworkTicker(symbol)

    override fun assetInfoFromNetworkTicker(symbol: String): AssetInfo? =
        assets.firstOrNull { it.networkTicker.equals(symbol, ignoreCase = true) }

    override fun fiatFromNetworkTicker(symbol: String): FiatCurrency? =
        runCatching { java.util.Currency.getInstance(symbol.uppercase()) }.getOrNull()
            ?.let { FiatCurrency.fromCurrencyCode(it.currencyCode) }

    override fun assetFromL1ChainByContractAddress(l1chain: String, contractAddress: String): AssetInfo? =
        assets.firstOrNull {
            it.l1chainTicker.equals(l1chain, ignoreCase = true) &&
                it.l2identifier.equals(contractAddress, ignoreCase = true)
        }

    override fun marketsFiat(): FiatCurrency = FiatCurrency.Dollars
}
