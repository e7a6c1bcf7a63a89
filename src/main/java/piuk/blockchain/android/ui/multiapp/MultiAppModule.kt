package piuk.blockchain.android.ui.multiapp

import com.blockchain.chrome.MultiAppViewModel
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.juneFeatureFlag
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.walletmode.WalletModeRepository
import com.blockchain.walletmode.WalletModeService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import piuk.blockchain.android.data.assetscache.MultiAppStateSqlCache

/**
 * The main screen: its view model with the cache of its state, the wallet mode it switches, and the
 * flag of its June button (on; the app has no remote flags yet).
 */
val multiAppModule = module {
    single<WalletModeService> { WalletModeRepository(walletModePrefs = get()) }

    single<FeatureFlag>(juneFeatureFlag) {
        object : FeatureFlag {
            override suspend fun coEnabled(): Boolean = true
        }
    }

    scope(payloadScopeQualifier) {
        viewModel {
            MultiAppViewModel(
                walletModeService = get(),
                multiAppStateCache = MultiAppStateSqlCache(
                    viewstateQueries = get(),
                    dispatcher = Dispatchers.IO,
                    json = get(),
                ),
            )
        }
    }
}
