/*
 * Registers the memes feature's dependencies in a Koin module, all inside the payload scope.
 * Scoped entries give one instance per scope: the simple-buy service, the custodial quick-actions
 * service built on it, and the view-state cache under the memes qualifier. Factories create a new
 * collection view model on each request, wired to that cache, and a coin view model for each asset
 * passed in.
 */
package com.blockchain.memes.presentation

import com.blockchain.coincore.Coincore
import com.blockchain.coinview.CoinviewQuickActionsService
import com.blockchain.coinview.CustodialCoinviewQuickActionsService
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.core.asset.domain.AssetService
import com.blockchain.core.buy.data.SimpleBuyRepository
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.koin.custodial
import com.blockchain.koin.memesCache
import com.blockchain.koin.payloadScopeQualifier

import info.blockchain.balance.AssetInfo

import kotlinx.coroutines.Dispatchers

import org.koin.dsl.module
import piuk.blockchain.android.data.assetscache.MemesViewStateCache

val memesModule = module {
    scope(payloadScopeQualifier) {
        scoped<SimpleBuyService> { SimpleBuyRepository(pairsApi = get(), assetCatalogue = get()) }
        // Qualified as custodial so that the coin view model's get(custodial) below resolves to
        // this instance.
        scoped<CoinviewQuickActionsService>(custodial) {
            CustodialCoinviewQuickActionsService(simpleBuyService = get(), coincore = get())
        }
        scoped<ViewStateCache<MemesCollectionViewState>>(memesCache) {
            MemesViewStateCache(viewstateQueries = get(), assetCatalogue = get(), dispatcher = Dispatchers.IO, json = get())
        }
        factory {
            MemesCollectionViewModel(
                simpleBuyService = get(),
                cache = get(memesCache),
                coroutineContext = Dispatchers.IO,
                exchangeRatesDataManager = get()
            )
        }
        // Callers must supply the AssetInfo as a definition parameter; the other dependencies are
        // resolved from the scope.
        factory { (assetInfo: AssetInfo) ->
            MemeCoinViewViewModel(
                assetInfo = assetInfo,
                coroutineDispatcher = Dispatchers.IO,
                exchangeRatesDataManager = get(),
                assetService = get(),
                coincore = get(),
                quickActionsService = get(custodial),
                kycService = get()
            )
        }
    }
}
