package com.blockchain.tradingoptions.data

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.tradingoptions.domain.eligibility.EligibilityService
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService
import com.blockchain.tradingoptions.presentation.dashboard.OptionsGetUsdcViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsPositionsViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsSettledPositionsViewModel
import com.blockchain.tradingoptions.presentation.intro.OptionsIntroViewModel
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The options data layer (the repository over the derivatives api) and the view models of the
 * options screens.
 */
val tradingOptionsDataModule = module {
    single {
        TradingOptionsRepository(optionsApi = get(), providersApi = get(), userApi = get(), assetCatalogue = get())
    } binds arrayOf(TradingOptionsService::class, OptionsIntroService::class, EligibilityService::class)

    factory { OptionsIntroViewModel(introScreenService = get()) }
    factory { OptionsSettledPositionsViewModel(tradingOptionsService = get()) }
    // Callers pass parametersOf(filterAsset), null for every underlying.
    factory { (filterAsset: AssetFilter?) ->
        OptionsPositionsViewModel(filterAsset = filterAsset, tradingOptionsService = get(), eligibilityService = get())
    }

    // The trading account of the settlement currency comes from the wallet's accounts.
    scope(payloadScopeQualifier) {
        factory { OptionsGetUsdcViewModel(coincore = get(), tradingOptionsService = get()) }
    }
}
