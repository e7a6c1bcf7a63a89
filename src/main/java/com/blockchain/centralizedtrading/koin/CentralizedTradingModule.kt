package com.blockchain.centralizedtrading.koin

import com.blockchain.centralizedtrading.data.CentralizedTradingRepository
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetViewModel
import com.blockchain.koin.payloadScopeQualifier
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

/** Centralized trading (buy, sell, swap) in the signed-in wallet's scope. */
val centralizedTradingModule = module {
    scope(payloadScopeQualifier) {
        scoped {
            CentralizedTradingRepository(
                brokerageApi = get(),
                centralizedTradingApi = get(),
                assetCatalogue = get(),
                coincore = get(),
                balancesApi = get(),
                paymentMethodService = get(),
                simpleBuyService = get(),
                exchangeRates = get(),
                currencyPrefs = get(),
            )
        } binds arrayOf(
            CentralizedTradingTransactionService::class,
            CentralizedTradingSourceService::class,
            CentralizedTradingTargetService::class,
        )
        viewModel { (selection: CentralizedTradingAssetSelection) ->
            CentralizedTradingSelectTargetViewModel(selection, get(), get(), get())
        }
    }
}
