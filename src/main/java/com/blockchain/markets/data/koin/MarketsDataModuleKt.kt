/*
 * Registers the markets data-layer objects with Koin. It holds one app-wide keyed store of DEX
 * chains, loaded from DexApi for each product key. Inside the payload scope it holds an
 * EvmWalletAddress and two DefiDepositAssetRepository instances that differ only in qualifier and
 * subscope id. Both repositories read the same chain store, so they share its cached lists.
 */
package com.blockchain.markets.data.koin

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.api.dex.DexApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.coincore.Coincore
import com.blockchain.store.Fetcher
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.koin.dexNetworksStore
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.perpsDefiDepositAssets
import com.blockchain.koin.predictionsDefiDepositAssets
import com.blockchain.markets.data.deposit.DefiDepositAssetRepository
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.store.KeyedStore
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.bind
import org.koin.dsl.module

val marketsDataModule = module {
    // The chains each product's DeFi deposits start from, by product ("perps", "predictions").
    single<KeyedStore<String, List<AvailableChainResponse>>>(dexNetworksStore) {
        // The built store fetches each key on its own through DexApi.chains. It keeps a fetched
        // list under a one-day freshness window.
        InMemoryCacheStoreBuilder().buildKeyed(
            storeId = "DexNetworksStore",
            fetcher = Fetcher.Keyed.ofOutcome { product: String -> get<DexApi>().chains(product) },
            mediator = FreshnessMediator(Freshness.ofDays(1)),
        )
    }

    // Definitions in this block exist once per payload scope instance, unlike the single store
    // above, which lives for the whole app.
    scope(payloadScopeQualifier) {
        scoped { EvmWalletAddress(coincore = get()) }

        // Each repository is also bound as HomeAccountsService, so that interface has two
        // definitions in this scope, one per product.
        scoped(perpsDefiDepositAssets) {
            DefiDepositAssetRepository(
                depositCacheSubscopeId = "perps",
                store = get(dexNetworksStore),
                ioDispatcher = Dispatchers.IO,
                coinNetworksService = get(),
                coincore = get(),
            )
        }.bind(HomeAccountsService::class)

        // Apart from the "predictions" subscope id and its qualifier, this matches the perps
        // repository.
        scoped(predictionsDefiDepositAssets) {
            DefiDepositAssetRepository(
                depositCacheSubscopeId = "predictions",
                store = get(dexNetworksStore),
                ioDispatcher = Dispatchers.IO,
                coinNetworksService = get(),
                coincore = get(),
            )
        }.bind(HomeAccountsService::class)
    }
}
