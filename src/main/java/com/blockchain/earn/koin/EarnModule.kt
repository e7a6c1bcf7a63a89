package com.blockchain.earn.koin

import com.blockchain.api.autoearn.generated.api.AutoEarnApi
import com.blockchain.core.custodial.domain.TradingService
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountViewModel
import com.blockchain.earn.savings.deposit.status.EarnDepositStatusViewModel
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailViewModel
import com.blockchain.earn.savings.overview.EarnOverviewViewModel
import com.blockchain.earn.savings.rewardslist.EarnRewardsListViewModel
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import piuk.blockchain.android.savings.SavingsCustodialWalletManager
import com.blockchain.api.earn.EarnRewardsApi
import com.blockchain.api.services.SavingsApiService
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.earn.data.dataresources.fixedterms.FixedTermsConfigStore
import com.blockchain.earn.data.repository.CustodialEarnRewardsRepository
import com.blockchain.earn.data.repository.FixedTermsRepository
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.domain.service.FixedTermsService
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutViewModel
import com.blockchain.earn.savings.deposit.earnDepositScope
import com.blockchain.earn.savings.deposit.savingsDepositQualifier
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailViewModel
import com.blockchain.earn.savings.onboarding.EarnOnboardingViewModel
import com.blockchain.koin.activeRewards
import com.blockchain.koin.interest
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.staking
import com.blockchain.outcome.map
import com.blockchain.earn.domain.models.interest.InterestLimits
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.Money
import java.math.BigDecimal
import com.blockchain.savings.EarnService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module
import com.blockchain.earn.detail.rewards.EarnRewardsDetailViewModel
import piuk.blockchain.android.savings.EarnRepository
import piuk.blockchain.android.savings.FixedTermSavingsDetailStore
import piuk.blockchain.android.savings.FixedTermSavingsPreviewStore
import piuk.blockchain.android.savings.FixedTermSavingsStore
import piuk.blockchain.android.savings.SavingsInstrumentsStore
import piuk.blockchain.android.savings.SavingsLimitsStore
import piuk.blockchain.android.savings.SavingsRatesStore

/**
 * The earn part's Koin definitions: the savings stores, the three rewards products (flexible
 * savings, staking, active rewards), the fixed terms, [EarnService] and the Earn screens' view
 * models.
 */
val earnModule = module {
    single { SavingsInstrumentsStore(get()) }
    single { SavingsRatesStore(get()) }
    single { SavingsLimitsStore(get()) }
    single { FixedTermSavingsStore(get()) }
    single { FixedTermsConfigStore(get()) }
    single { FixedTermSavingsDetailStore(get()) }
    single { FixedTermSavingsPreviewStore(get()) }
    single<FixedTermsService> { FixedTermsRepository(get(), get()) }

    single<EarnRewardsService>(interest) {
        val savingsApiService = get<SavingsApiService>()
        val autoEarnApi = get<AutoEarnApi>()
        CustodialEarnRewardsRepository(
            assetCatalogue = get(),
            rates = { savingsApiService.allRates().map { it.rates } },
            accounts = { autoEarnApi.getFlexibleSavingAccounts().map { it.accounts } },
            limits = { currency ->
                val fiat = get<CurrencyPrefs>().selectedFiatCurrency
                savingsApiService.limits(currency, fiat).map { dto ->
                    InterestLimits(Money.fromMajor(fiat, dto.limits[currency.networkTicker]?.maxWithdrawalAmount?.toBigDecimal() ?: BigDecimal.ZERO))
                }
            },
        )
    }
    single<EarnRewardsService>(staking) { earnRewards(get(), "STAKING") }
    single<EarnRewardsService>(activeRewards) { earnRewards(get(), "EARN_CC1W") }

    single<CustodialWalletManager> { SavingsCustodialWalletManager(get(), get()) }
    // The trading balances are read from the backend on every ask (AccountsRepository keeps none),
    // so there is nothing to mark stale.
    single { TradingService { } }

    scope(savingsDepositQualifier) {
        scoped { EarnDepositTransaction() }
    }

    scope(payloadScopeQualifier) {
        scoped<EarnService> {
            EarnRepository(
                assetCatalogue = get(),
                currencyPrefs = get(),
                savingsInstrumentsStore = get(),
                savingsRatesStore = get(),
                savingsLimitsStore = get(),
                fixedTermSavingsStore = get(),
                fixedTermsConfigStore = get(),
                fixedTermSavingsDetailStore = get(),
                fixedTermSavingsPreviewStore = get(),
                savingsApiService = get(),
                remoteLogger = get(),
                interestService = get(interest),
                stakingService = get(staking),
                activeRewardsService = get(activeRewards),
                fixedTermsService = get(),
                exchangeRatesDataManager = get(),
                userFeaturePermissionService = get(),
            )
        }
        viewModel { EarnDashboardViewModel(earnService = get()) }
        viewModel {
            EarnDepositCheckoutViewModel(
                transaction = earnDepositScope.get(),
                earnService = get(),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
            )
        }
        viewModel { EarnOnboardingViewModel(earnService = get(), dismissRecorder = get()) }
        viewModel { (assetId: String, filter: EarnExploreFilter?) ->
            EarnOverviewViewModel(
                assetId = assetId,
                exploreFilter = filter ?: EarnExploreFilter.ALL,
                earnService = get(),
                interestService = get(interest),
                assetCatalogue = get(),
                coincore = get(),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
            )
        }
        viewModel {
            EarnDepositEnterAmountViewModel(
                transaction = earnDepositScope.get(),
                interestService = get(interest),
                coincore = get(),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
                inputFormatChecker = get(),
            )
        }
        viewModel {
            EarnDepositStatusViewModel(
                transaction = earnDepositScope.get(),
                earnService = get(),
                custodialWalletManager = get(),
                interestService = get(interest),
                tradingService = get(),
            )
        }
        viewModel { (positionId: String) ->
            EarnFlexibleDetailViewModel(
                positionId = positionId,
                earnService = get(),
                interestService = get(interest),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
                assetCatalogue = get(),
                coincore = get(),
            )
        }
        viewModel { EarnRewardsListViewModel(earnService = get()) }
        viewModel { (assetId: String, product: Qualifier) ->
            EarnRewardsDetailViewModel(
                assetId = assetId,
                rewardsService = get(product),
                assetCatalogue = get(),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
            )
        }
        viewModel { (contractId: String) ->
            EarnFixedTermDetailViewModel(
                contractId = contractId,
                earnService = get(),
                exchangeRatesDataManager = get(),
                currencyPrefs = get(),
            )
        }
    }
}

private fun org.koin.core.scope.Scope.earnRewards(api: EarnRewardsApi, product: String) =
    CustodialEarnRewardsRepository(
        assetCatalogue = get(),
        rates = { api.rates(product).map { dto -> dto.rates.mapValues { it.value.rate } } },
        accounts = { api.accounts(product).map { it.accounts } },
    )
