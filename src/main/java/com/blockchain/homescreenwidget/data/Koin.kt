package com.blockchain.homescreenwidget.data

import com.blockchain.api.services.AssetDiscoveryApiService
import com.blockchain.api.services.AssetPriceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val homeScreenWidgetModule = module {
    single { AssetPriceService(api = get()) }
    single { AssetDiscoveryApiService(api = get()) }
    factory { PricesWidgetRepository(assetPriceService = get(), assetDiscoveryService = get(), currencyPrefs = get()) }
    // Created with Koin, so a change of display currency refreshes the widget while the app runs.
    single(createdAtStart = true) {
        PricesWidgetCurrencyObserver(
            receiver = get(),
            context = androidContext(),
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        )
    }
}
