package com.blockchain.prices.koin

import com.blockchain.koin.noFilter
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.prices.data.PricesRepository
import com.blockchain.prices.domain.PricesService
import com.blockchain.prices.domain.TopMoversType
import com.blockchain.prices.prices.PricesViewModel
import com.blockchain.prices.prices.custodial.CategoryPricesViewModel
import com.blockchain.prices.topmovers.TopMoversViewModel
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCategory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The prices list, a category's prices and the top movers, in the signed-in wallet's scope. */
val pricesModule = module {
    scope(payloadScopeQualifier) {
        viewModel { PricesViewModel(simpleBuyService = get()) }
        scoped<PricesService> { PricesRepository(simpleBuyService = get(), assetsApi = get()) }
        viewModel { (category: AssetCategory) ->
            CategoryPricesViewModel(category = category, pricesService = get(), dismissRecorder = get())
        }
        viewModel(noFilter) { (walletMode: WalletMode, _: TopMoversType) ->
            TopMoversViewModel(walletMode = walletMode, simpleBuyService = get(), exchangeRates = get())
        }
    }
}
