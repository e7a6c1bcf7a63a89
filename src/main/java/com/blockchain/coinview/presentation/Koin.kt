package com.blockchain.coinview.presentation

import com.blockchain.core.asset.data.AssetInformationRepository
import com.blockchain.core.asset.domain.AssetService
import com.blockchain.koin.payloadScopeQualifier
import info.blockchain.balance.AssetInfo
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

val coinviewModule = module {
    scope(payloadScopeQualifier) {
        scoped<AssetService> { AssetInformationRepository(assetInformationApi = get(), currencyPrefs = get()) }
        factory { (asset: AssetInfo) ->
            CoinviewViewModel(
                asset = asset,
                coroutineContext = Dispatchers.IO,
                coincore = get(),
                exchangeRatesDataManager = get(),
                assetService = get(),
                loanService = get(),
                collateralService = get(),
                defiLendingService = get(),
                walletModeService = get()
            )
        }
    }
}
