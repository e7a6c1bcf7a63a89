package com.blockchain.earn.koin

import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The earn part's Koin definitions: the Earn tab's view model. */
val earnModule = module {
    viewModel { EarnDashboardViewModel(savingsApiService = get()) }
}
