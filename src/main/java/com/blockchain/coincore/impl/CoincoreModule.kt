package com.blockchain.coincore.impl

import com.blockchain.coincore.Coincore
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.core.price.ExchangeRatesRepository
import com.blockchain.koin.payloadScopeQualifier
import info.blockchain.balance.AssetCatalogue
import org.koin.dsl.module

/** The asset catalogue, and in the signed-in wallet's scope the prices and the user's accounts. */
val coincoreModule = module {
    single<AssetCatalogue> { AssetCatalogueImpl(get()) }

    scope(payloadScopeQualifier) {
        scoped<ExchangeRatesDataManager> { ExchangeRatesRepository(get()) }
        scoped { AccountsRepository(get(), get(), get(), get(), get()) }
        scoped<Coincore> { CoincoreImpl(get(), get(), get(), get()) }
    }
}
