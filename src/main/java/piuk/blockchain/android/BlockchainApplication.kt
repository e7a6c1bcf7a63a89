package piuk.blockchain.android

import android.app.Application
import com.blockchain.enviroment.environmentModule
import com.blockchain.koin.coreModule
import com.blockchain.componentlib.koin.componentLibModule
import com.blockchain.api.apiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import piuk.blockchain.android.data.prefs.prefsModule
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
            modules(appModules)
        }
    }

    companion object {
        val appModules = listOf(
            prefsModule,
            environmentModule,
            coreModule,
            componentLibModule,
            storeModule,
            apiModule,
            multiAppModule,
            uiEventsModule,
        )
    }
}
