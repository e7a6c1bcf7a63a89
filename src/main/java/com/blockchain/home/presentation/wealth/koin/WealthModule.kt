package com.blockchain.home.presentation.wealth.koin

import com.blockchain.api.nabu.generated.api.UsersApi
import com.blockchain.api.nabuApi
import com.blockchain.api.services.WealthApiService
import com.blockchain.api.services.ZendeskAuthService
import com.blockchain.api.wealth.WealthApi
import com.blockchain.api.zendesk.ZendeskAuthApi
import com.blockchain.commonarch.presentation.base.AppUtilAPI
import com.blockchain.domain.eligibility.OndoEligibilityService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.home.data.wealth.wealthService
import com.blockchain.home.presentation.wealth.WealthHomeViewModel
import com.blockchain.home.presentation.wealth.onboarding.WealthOnboardingViewModel
import com.blockchain.home.presentation.wealth.terms.WealthTermsViewModel
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.nabu.api.getuser.data.UserRepository
import com.blockchain.nabu.api.getuser.domain.UserService
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import piuk.blockchain.android.ondo.OndoEligibilityRepository
import piuk.blockchain.android.util.AppUtil
import retrofit2.Retrofit

private val zendeskWealthFeatureFlag = named("zendeskWealthFeatureFlag")
private val ondoFeatureFlag = named("ondoFeatureFlag")

/** The user, the wealth programme (its home, intro and terms) and the Ondo offer. */
val wealthModule = module {
    single { get<Retrofit>(nabuApi).create(UsersApi::class.java) }
    single { WealthApiService(get<Retrofit>(nabuApi).create(WealthApi::class.java)) }
    single { ZendeskAuthService(get<Retrofit>(nabuApi).create(ZendeskAuthApi::class.java)) }
    single<AppUtilAPI> { AppUtil() }
    // The concierge chat runs in the support chat SDK; the Ondo offers are open.
    single<FeatureFlag>(zendeskWealthFeatureFlag) { object : FeatureFlag { override suspend fun coEnabled() = true } }
    single<FeatureFlag>(ondoFeatureFlag) { object : FeatureFlag { override suspend fun coEnabled() = true } }
    scope(payloadScopeQualifier) {
        scoped<UserService> { UserRepository(get()) }
        scoped { wealthService(get(), get()) }
        scoped<OndoEligibilityService> {
            OndoEligibilityRepository(
                ondoFeatureFlag = get(ondoFeatureFlag),
                kycService = get(),
                userService = get(),
                assetCatalogue = get(),
                coincore = get(),
                exchangeRatesDataManager = get(),
            )
        }
        viewModel {
            WealthHomeViewModel(
                userService = get(),
                dashboardPrefs = get(),
                themeProvider = get(),
                dismissRecorder = get(),
                exchangeRatesDataManager = get(),
                wealthService = get(),
                zendeskAuthService = get(),
                appUtil = get(),
                zendeskWealthFeatureFlag = get(zendeskWealthFeatureFlag),
                ondoEligibilityService = get(),
            )
        }
        viewModel { WealthOnboardingViewModel(themeProvider = get(), remoteConfigService = get(), json = get()) }
        viewModel { WealthTermsViewModel(wealthService = get(), notificationTransmitter = get()) }
    }
}
