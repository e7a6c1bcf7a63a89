package piuk.blockchain.android

import android.app.Application
import com.blockchain.analytics.analyticsModule
import com.blockchain.coincore.impl.coincoreModule
import com.blockchain.core.auth.authDataModule
import com.blockchain.enviroment.environmentModule
import com.blockchain.flowlogin.data.flowLoginDataModule
import com.blockchain.flowlogin.di.flowLoginPresentationModule
import com.blockchain.flowsapi.data.flowsDataModule
import com.blockchain.flowsapi.presentation.koin.flowsPresentationModule
import com.blockchain.googleauth.googleAuthModule
import com.blockchain.kycproviders.kycProvidersPresentationModule
import com.blockchain.kycproviders.sumsub.data.sumsubDataModule
import com.blockchain.koin.coreModule
import com.blockchain.componentlib.koin.componentLibModule
import com.blockchain.api.apiModule
import com.blockchain.sofimigration.koin.sofiModule
import piuk.blockchain.android.ui.deleteaccount.koin.deleteAccountModule
import com.blockchain.perps.data.perpsDataModule
import com.blockchain.webauth.data.webAuthModule
import com.blockchain.bcpay.data.koin.bcPayDataModule
import com.blockchain.core.payments.paymentMethodsDataModule
import com.blockchain.toasts.domain.koin.toastsModule
import com.blockchain.settings.koin.settingsModule
import com.blockchain.memes.presentation.memesModule
import com.blockchain.quests.data.questsDataModule
import com.blockchain.quests.presentation.questsPresentationModule
import com.blockchain.earn.koin.earnModule
import com.blockchain.centralizedtrading.koin.centralizedTradingModule
import com.blockchain.lending.koin.lendingDataModule
import com.blockchain.lending.koin.lendingPresentationModule
import com.blockchain.nfts.nftsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import piuk.blockchain.android.data.prefs.prefsModule
import piuk.blockchain.android.ui.settings.security.pin.pinModule
import piuk.blockchain.android.ui.start.manualPairingModule
import piuk.blockchain.android.ui.multiapp.multiAppModule
import piuk.blockchain.android.analytics.uiEventsModule
import piuk.blockchain.android.data.store.storeModule
import timber.log.Timber

/**
 * The app's start: logging, then Koin with the modules of every part in the build. This is the
 * one place where modules are registered.
 */
class BlockchainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@BlockchainApplication)
            properties(
                mapOf(
                    APP_VERSION to packageManager.getPackageInfo(packageName, 0).versionName.orEmpty(),
                    // The public key BC Pay knows the app by; the products share it.
                    BC_PAY_PUBLIC_API_KEY to "bc-pay-android",
                )
            )
            modules(appModules)
        }
    }

    companion object {
        private const val APP_VERSION = "app-version"
        private const val BC_PAY_PUBLIC_API_KEY = "bc-pay-public-api-key"

        val appModules = listOf(
            prefsModule,
            environmentModule,
            coreModule,
            analyticsModule,
            componentLibModule,
            storeModule,
            apiModule,
            perpsDataModule,
            authDataModule,
            flowLoginDataModule,
            flowLoginPresentationModule,
            googleAuthModule,
            pinModule,
            manualPairingModule,
            toastsModule,
            multiAppModule,
            paymentMethodsDataModule,
            bcPayDataModule,
            uiEventsModule,
            coincoreModule,
            settingsModule,
            webAuthModule,
            deleteAccountModule,
            sofiModule,
            memesModule,
            questsDataModule,
            questsPresentationModule,
            earnModule,
            flowsDataModule,
            flowsPresentationModule,
            sumsubDataModule,
            kycProvidersPresentationModule,
            centralizedTradingModule,
            nftsModule,
            lendingDataModule,
            lendingPresentationModule,
        )
    }
}
