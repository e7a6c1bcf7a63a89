package com.blockchain.tradingoptions.data

import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.tradingoptions.domain.eligibility.EligibilityService
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.presentation.dashboard.OptionsDashboardViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsGetUsdcViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsPositionsViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsSettledPositionsViewModel
import com.blockchain.tradingoptions.presentation.intro.OptionsIntroViewModel
import com.blockchain.tradingoptions.presentation.position.OptionsEnterAmountViewModel
import com.blockchain.tradingoptions.presentation.position.OptionsOrderConfirmationViewModel
import com.blockchain.tradingoptions.presentation.position.OptionsPositionDetailsViewModel
import com.blockchain.tradingoptions.presentation.underlying.OptionsUnderlyingDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.dsl.onClose
import unnamed.OptionsEnterAmountArgs
import unnamed.OptionsOrderProcessor
import unnamed.OptionsScopeDefinition
import unnamed.ProvidersService

private val optionsDashboardCache = named("optionsDashboardCache")

/**
 * The options data layer (the repository over the derivatives api, the intro and the live feed of
 * the account) and the view models of the options screens.
 */
val tradingOptionsDataModule = module {
    single {
        TradingOptionsRepository(optionsApi = get(), providersApi = get(), userApi = get(), assetCatalogue = get())
    } binds arrayOf(TradingOptionsService::class, EligibilityService::class, ProvidersService::class)
    single { IntroScreenServiceImpl(userApi = get(), dismissRecorder = get()) } bind OptionsIntroService::class
    single<TradingOptionsLiveService> {
        TradingOptionsLiveServiceImpl(repository = get(), scope = CoroutineScope(SupervisorJob() + Dispatchers.IO))
    }
    single<ViewStateCache>(optionsDashboardCache) { InMemoryViewStateCache() }

    factory {
        OptionsDashboardViewModel(
            tradingOptionsService = get(),
            tradingOptionsLiveService = get(),
            introScreenService = get(),
            toastService = get(),
            cache = get(optionsDashboardCache),
        )
    }
    factory { OptionsIntroViewModel(introScreenService = get()) }
    factory { OptionsSettledPositionsViewModel(tradingOptionsService = get()) }
    // Callers pass parametersOf(filterAsset), null for every underlying.
    factory { (filterAsset: AssetFilter?) ->
        OptionsPositionsViewModel(filterAsset = filterAsset, tradingOptionsService = get(), eligibilityService = get())
    }
    factory { (positionId: String) ->
        OptionsPositionDetailsViewModel(
            positionId = positionId,
            tradingOptionsService = get(),
            tradingOptionsLiveService = get(),
            providersService = get(),
        )
    }
    // The order being entered lives in the position scope, which the enter-amount view model opens
    // and closes; the confirmation view model reads it from there.
    scope(OptionsScopeDefinition.qualifier) {
        scoped { OptionsOrderProcessor(tradingOptionsService = get()) } onClose { it?.scope?.cancel() }
    }
    factory { (args: OptionsEnterAmountArgs) ->
        OptionsEnterAmountViewModel(
            args = args,
            tradingOptionsService = get(),
            inputFormatChecker = get(),
            assetCatalogue = get(),
        )
    }
    factory {
        OptionsOrderConfirmationViewModel(
            processor = getKoin().getScope("OPTIONS_POSITION_SCOPE_ID").get(),
            tradingOptionsLiveService = get(),
            tradingOptionsService = get(),
            assetCatalogue = get(),
        )
    }
    factory { (symbol: String) ->
        OptionsUnderlyingDetailsViewModel(
            symbol = symbol,
            tradingOptionsLiveService = get(),
            tradingOptionsService = get(),
            providersService = get(),
        )
    }

    // The trading account of the settlement currency comes from the wallet's accounts.
    scope(payloadScopeQualifier) {
        factory { OptionsGetUsdcViewModel(coincore = get(), tradingOptionsService = get()) }
    }
}
