package com.blockchain.core.payments

import com.blockchain.api.nabu.generated.api.PaymentMethodsApi
import com.blockchain.api.nabuApi
import com.blockchain.domain.paymentmethods.PaymentMethodService
import org.koin.dsl.module
import retrofit2.Retrofit

val paymentMethodsDataModule = module {
    single { get<Retrofit>(nabuApi).create(PaymentMethodsApi::class.java) }

    single<PaymentMethodService> {
        PaymentMethodsRepository(
            paymentMethodsApi = get(),
            assetCatalogue = get(),
        )
    }
}
