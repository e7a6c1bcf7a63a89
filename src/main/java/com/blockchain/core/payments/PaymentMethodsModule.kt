package com.blockchain.core.payments

import com.blockchain.api.nabu.generated.api.PaymentMethodsApi
import com.blockchain.api.nabuApi
import com.blockchain.core.asset.FiatAssetCatalogue
import com.blockchain.domain.paymentmethods.PaymentMethodService
import info.blockchain.balance.AssetCatalogue
import org.koin.dsl.module
import retrofit2.Retrofit

val paymentMethodsDataModule = module {
    // Until the assets part brings the crypto assets, the catalogue knows the fiat currencies.
    single<AssetCatalogue> { FiatAssetCatalogue() }

    single { get<Retrofit>(nabuApi).create(PaymentMethodsApi::class.java) }

    single<PaymentMethodService> {
        PaymentMethodsRepository(
            paymentMethodsApi = get(),
            assetCatalogue = get(),
        )
    }
}
