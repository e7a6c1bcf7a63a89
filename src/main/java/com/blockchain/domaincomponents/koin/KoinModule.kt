/*
 * Registers Koin view model factories for shared domain screens, all within the scope opened under
 * payloadScopeQualifier. Most factories take caller-supplied parameters and resolve every other
 * dependency from the container. The three AssetsViewModel entries share one type, so each is
 * registered under its own qualifier, and that qualifier also picks its HomeAccountsService and
 * FiltersService. Each asset list runs on Dispatchers.IO and reads the cache qualified as
 * homeAssetsCache.
 */
package com.blockchain.domaincomponents.koin

import com.blockchain.domain.tokenfilters.FiltersService
import com.blockchain.domaincomponents.accountactions.AccountActionsArgs
import com.blockchain.domaincomponents.accountactions.AccountActionsViewModel
import com.blockchain.domaincomponents.accountselection.SelectAccountViewModel
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.price.AdvTradingPriceViewModel
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.nobalance.NoBalanceUpsellViewModel
import com.blockchain.domaincomponents.recurringbuy.RecurringBuyFrequenciesViewModel
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.koin.allTokens
import com.blockchain.koin.allTokensAndCollectibles
import com.blockchain.koin.homeAssetsCache
import com.blockchain.koin.interest
import com.blockchain.koin.noFilter
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.perpsDeposit
import com.blockchain.koin.sectionedTokensAndCollectibles
import com.blockchain.koin.stocks
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val commonDomainComponentsModule = module {
    // Definitions in this block resolve only through a scope opened with payloadScopeQualifier,
    // not from the root container.
    scope(payloadScopeQualifier) {
        // Destructured parameters are matched by position to the parametersOf values given at
        // injection, so callers must pass currency, list and money in this order. The List<*> star
        // projection leaves the element type unchecked here.
        viewModel { (currency: Currency, list: List<*>, money: Money) ->
            SelectAccountViewModel(get(), currency, list, money)
        }
        viewModel { (currency: Currency) ->
            AdvTradingActivityViewModel(currency, get())
        }
        viewModel { (label: String, currency: Currency) ->
            NoBalanceUpsellViewModel(label, currency, get(), get())
        }
        // The EarnRewardsService is the one dependency resolved by the interest qualifier; the
        // other seven come by type alone.
        viewModel { (args: AccountActionsArgs) ->
            AccountActionsViewModel(
                args,
                get(),
                get(),
                get(),
                get(),
                get(),
                get<EarnRewardsService>(interest),
                get(),
                get()
            )
        }
        // The Boolean is passed straight through as the first constructor argument; the four
        // services after it are resolved by type.
        viewModel { (flag: Boolean) ->
            RecurringBuyFrequenciesViewModel(flag, get(), get(), get(), get())
        }
        viewModel { (pair: CurrencyPair) ->
            AdvTradingPriceViewModel(pair, get())
        }

        // Takes no parameters, so wallet mode and section size are fixed at NON_CUSTODIAL and All
        // rather than chosen by the caller.
        viewModel<AssetsViewModel>(stocks) {
            // The filters come from the allTokensAndCollectibles definition, which is given
            // NON_CUSTODIAL as its parameter, while the accounts come from the stocks-qualified
            // HomeAccountsService.
            AssetsViewModel(
                walletMode = WalletMode.NON_CUSTODIAL,
                sectionSize = SectionSize.All,
                filterQualifier = "stocks",
                cacheToUse = get(homeAssetsCache),
                artifactsService = get(),
                homeAccountsService = get<HomeAccountsService>(stocks),
                indexedNetworksService = get(),
                highlightedSectionsService = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                externalBrokerageMigrationUseCase = get(),
                filtersService = get<FiltersService>(allTokensAndCollectibles) { parametersOf(WalletMode.NON_CUSTODIAL) },
                notificationReceiver = get(),
                locksService = get(),
                dispatcher = Dispatchers.IO,
                cashAndStableCoinsService = get(),
            )
        }

        // Same fixed wallet mode and section size as the stocks entry, but the accounts come from
        // the perpsDeposit qualifier.
        viewModel<AssetsViewModel>(perpsDeposit) {
            // Filtering is resolved under noFilter, so this list gets neither the sectioned nor
            // the wallet-mode filter definition.
            AssetsViewModel(
                walletMode = WalletMode.NON_CUSTODIAL,
                sectionSize = SectionSize.All,
                filterQualifier = "perpsDeposit",
                cacheToUse = get(homeAssetsCache),
                artifactsService = get(),
                homeAccountsService = get<HomeAccountsService>(perpsDeposit),
                indexedNetworksService = get(),
                highlightedSectionsService = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                externalBrokerageMigrationUseCase = get(),
                filtersService = get<FiltersService>(noFilter),
                notificationReceiver = get(),
                locksService = get(),
                dispatcher = Dispatchers.IO,
                cashAndStableCoinsService = get(),
            )
        }

        // Only this asset entry takes parameters, and they must be passed as walletMode then
        // sectionSize.
        viewModel<AssetsViewModel>(allTokens) { (walletMode: WalletMode, sectionSize: SectionSize) ->
            AssetsViewModel(
                walletMode = walletMode,
                sectionSize = sectionSize,
                filterQualifier = "allTokens",
                cacheToUse = get(homeAssetsCache),
                artifactsService = get(),
                homeAccountsService = get<HomeAccountsService>(allTokens),
                indexedNetworksService = get(),
                highlightedSectionsService = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                externalBrokerageMigrationUseCase = get(),
                // limited sections use the sectioned filters, full lists the wallet mode's filters
                filtersService = if (sectionSize is SectionSize.Limited) {
                    // For example, parametersOf(WalletMode.NON_CUSTODIAL, SectionSize.Limited)
                    // lands here, and walletMode is then not passed to the filters definition.
                    get<FiltersService>(sectionedTokensAndCollectibles)
                } else {
                    // For example, parametersOf(WalletMode.NON_CUSTODIAL, SectionSize.All) lands
                    // here and forwards NON_CUSTODIAL to the allTokensAndCollectibles filters.
                    get<FiltersService>(allTokensAndCollectibles) { parametersOf(walletMode) }
                },
                notificationReceiver = get(),
                locksService = get(),
                dispatcher = Dispatchers.IO,
                cashAndStableCoinsService = get(),
            )
        }
    }
}
