package com.blockchain.home.presentation.onboarding.defi.koin

import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationViewModel
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewModel
import com.blockchain.koin.payloadScopeQualifier
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The DeFi wallet onboarding: logging in to one of the user's DeFi wallets, or making one. */
val defiOnboardingModule = module {
    scope(payloadScopeQualifier) {
        viewModel {
            DefiWalletSelectionViewModel(
                defiWalletService = get(),
                authDataManager = get(),
                remoteLogger = get()
            )
        }
        viewModel {
            DefiPasswordCreationViewModel(
                authDataManager = get(),
                defiService = get(),
                passwordValidation = get(),
                remoteLogger = get()
            )
        }
    }
}
