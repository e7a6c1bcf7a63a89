package com.blockchain.coincore.impl

import com.blockchain.api.assets.AssetsApi
import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.data.toCoinNetwork
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetProduct
import info.blockchain.balance.AssetSubCategory
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CryptoCurrency
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The crypto currencies the backend lists, loaded on first use and kept once loaded; fiat
 * currencies are known by their ISO code.
 */
class AssetCatalogueImpl(
    private val assetsApi: AssetsApi,
    private val walletPublicKeyService: WalletPublicKeyService,
) : AssetCatalogue {

    @Volatile
    private var loaded: Map<String, AssetInfo>? = null

    private val assets: Map<String, AssetInfo>
        get() = loaded ?: runBlocking(Dispatchers.IO) {
            // The network a token lives on, where the backend names one.
            val networks = walletPublicKeyService.coinNetworks().getOrNull().orEmpty().associateBy { it.networkTicker }
            assetsApi.getCurrencies().getOrNull()?.currencies?.associate {
                it.symbol to CryptoCurrency(
                    displayTicker = it.displaySymbol,
                    networkTicker = it.symbol,
                    name = it.name,
                    categories = it.categories.map { c -> AssetCategory(c.id, c.subCategories.map(::AssetSubCategory)) }.toSet(),
                    products = it.products.mapNotNull { p -> AssetProduct.entries.firstOrNull { e -> e.name == p } }.toSet(),
                    precisionDp = it.precision,
                    coinNetwork = it.network?.let(networks::get)?.toCoinNetwork(),
                    l2identifier = it.contractAddress,
                    isVerified = it.isVerified,
                )
            }
        }?.also { loaded = it }.orEmpty()

    override fun fromNetworkTicker(symbol: String): Currency? =
        assetInfoFromNetworkTicker(symbol) ?: fiatFromNetworkTicker(symbol)

    override fun assetInfoFromNetworkTicker(symbol: String): AssetInfo? = assets[symbol.uppercase()]

    override fun fiatFromNetworkTicker(symbol: String): FiatCurrency? =
        runCatching { java.util.Currency.getInstance(symbol.uppercase()) }.getOrNull()
            ?.let { FiatCurrency.fromCurrencyCode(it.currencyCode) }

    override fun assetFromL1ChainByContractAddress(l1chain: String, contractAddress: String): AssetInfo? =
        assets.values.firstOrNull {
            it.l1chainTicker.equals(l1chain, ignoreCase = true) && it.l2identifier.equals(contractAddress, ignoreCase = true)
        }

    override fun marketsFiat(): FiatCurrency = FiatCurrency.Dollars
}
