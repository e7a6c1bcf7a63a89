package piuk.blockchain.android.data.prefs

import android.content.Context
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.core.utils.EncryptedPrefs
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.preferences.DashboardPrefs
import com.blockchain.preferences.EndpointInstrumentationPrefs
import com.blockchain.preferences.ExternalBrokerageStateCache
import com.blockchain.preferences.FiatActionPrefs
import com.blockchain.preferences.PerpsPrefs
import com.blockchain.preferences.SecurePrefs
import com.blockchain.preferences.SofiPrefs
import com.blockchain.preferences.TransactionPrefs
import com.blockchain.preferences.WalletModePrefs
import com.blockchain.preferences.WalletStatusPrefs
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

val prefsModule = module {
    single { DismissRecorder(androidContext().getSharedPreferences("dismiss_recorder", Context.MODE_PRIVATE)) }

    single {
        SharedPrefs(androidContext().getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE))
    } binds arrayOf(
        AuthPrefs::class,
        AuthSnapshot::class,
        SecurePrefs::class,
        CurrencyPrefs::class,
        SofiPrefs::class,
        WalletStatusPrefs::class,
        WalletModePrefs::class,
        PerpsPrefs::class,
        DashboardPrefs::class,
        TransactionPrefs::class,
        ExternalBrokerageStateCache::class,
        FiatActionPrefs::class,
        EndpointInstrumentationPrefs::class,
        EncryptedPrefs::class,
    )
}
