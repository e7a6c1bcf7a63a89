package piuk.blockchain.android.data.prefs

import android.content.Context
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

val prefsModule = module {
    single {
        SharedPrefs(androidContext().getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE))
    } binds arrayOf(AuthPrefs::class, AuthSnapshot::class)
}
