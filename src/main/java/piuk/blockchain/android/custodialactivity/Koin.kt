package piuk.blockchain.android.custodialactivity

import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.unifiedCustodialActivityFeatureFlag
import com.blockchain.presentation.custodialactivity.CustodialActivityViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The custodial activity feed: its stores, service and the list's view model (the unified feed is on). */
val custodialActivityModule = module {
    single<FeatureFlag>(unifiedCustodialActivityFeatureFlag) {
        object : FeatureFlag {
            override suspend fun coEnabled(): Boolean = true
        }
    }

    scope(payloadScopeQualifier) {
        scoped { CustodialActivityStore(activityApiService = get()) }
        scoped { CustodialActivityDetailStore(activityApiService = get()) }
        scoped<CustodialActivityService> {
            CustodialActivityRepository(
                unifiedCustodialActivityFF = get(unifiedCustodialActivityFeatureFlag),
                assetCatalogue = get(),
                fiatCurrenciesService = get(),
                custodialActivityStore = get(),
                custodialActivityDetailStore = get()
            )
        }
        viewModel { CustodialActivityViewModel(custodialActivityService = get()) }
    }
}
