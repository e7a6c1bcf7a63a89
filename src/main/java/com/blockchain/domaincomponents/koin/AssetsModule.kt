package com.blockchain.domaincomponents.koin

import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The home asset lists' view model (the allTokens list of commonDomainComponentsModule, whose other
 * view models are not in the build yet). Callers pass parametersOf(walletMode, sectionSize).
 */
val assetsDomainComponentsModule = module {
    scope(payloadScopeQualifier) {
        viewModel<AssetsViewModel>(allTokens) { (walletMode: WalletMode, sectionSize: SectionSize) ->
            AssetsViewModel(
                walletMode = walletMode,
                sectionSize = sectionSize,
                homeAccountsService = get<HomeAccountsService>(allTokens),
                coincore = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                notificationReceiver = get(),
                dispatcher = Dispatchers.IO,
            )
        }
    }
}
