package com.blockchain.sofimigration.koin

import com.blockchain.api.nabuApi
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.data.SofiApi
import com.blockchain.sofimigration.data.SofiRepository
import com.blockchain.sofimigration.intro.SofiIntroViewModel
import com.blockchain.sofimigration.pending.SofiPendingViewModel
import com.blockchain.sofimigration.ssn.SofiSsnViewModel
import com.blockchain.sofimigration.success.SofiSuccessViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The partner migration: its backend, service and view models. */
val sofiModule = module {
    single { get<Retrofit>(nabuApi).create(SofiApi::class.java) }

    scope(payloadScopeQualifier) {
        scoped<SofiService> { SofiRepository(api = get(), assetCatalogue = get()) }
        viewModel { SofiIntroViewModel(sofiService = get(), logger = get()) }
        viewModel { SofiSsnViewModel(sofiService = get()) }
        viewModel { SofiPendingViewModel(sofiService = get()) }
        viewModel { SofiSuccessViewModel(sofiService = get(), sofiPrefs = get()) }
    }
}
