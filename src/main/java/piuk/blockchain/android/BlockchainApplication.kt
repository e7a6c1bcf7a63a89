package piuk.blockchain.android

import android.app.Application
import com.blockchain.analytics.analyticsModule
import com.blockchain.coincore.impl.coincoreModule
import com.blockchain.core.auth.authDataModule
import com.blockchain.enviroment.environmentModule
import com.blockchain.flowlogin.data.flowLoginDataModule
import com.blockchain.flowlogin.di.flowLoginPresentationModule
import com.blockchain.googleauth.googleAuthModule
import com.blockchain.koin.coreModule
import com.blockchain.componentlib.koin.componentLibModule
import com.blockchain.api.apiModule
import com.blockchain.toasts.domain.koin.toastsModule
import com.blockchain.settings.koin.settingsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import piuk.blockchain.android.data.prefs.prefsModule
import piuk.blockchain.android.ui.settings.security.pin.pinModule
import piuk.blockchain.android.ui.start.manualPairingModule
import piuk.blockchain.android.ui.multiapp.multiAppModule
import piuk.blockchain.android.analytics.uiEventsModule
import piuk.blockchain.android.data.store.storeModule
import piuk.blockchain.android.ai.juneAiModule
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
            properties(mapOf(APP_VERSION to packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()))
            modules(appModules)
        }
    }

    companion object {
        private const val APP_VERSION = "app-version"

        val appModules = listOf(
            prefsModule,
            environmentModule,
            coreModule,
            analyticsModule,
            componentLibModule,
            storeModule,
            apiModule,
            authDataModule,
            flowLoginDataModule,
            flowLoginPresentationModule,
            googleAuthModule,
            pinModule,
            manualPairingModule,
            toastsModule,
            multiAppModule,
            uiEventsModule,
            coincoreModule,
            settingsModule,
            juneAiModule,
        )
    }
}
