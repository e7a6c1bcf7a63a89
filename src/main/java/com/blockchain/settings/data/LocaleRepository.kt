package com.blockchain.settings.data

import android.content.SharedPreferences
import com.blockchain.locale.AppLanguage
import com.blockchain.locale.LocaleService
import java.util.Locale

/**
 * [LocaleService] kept in the app's preferences. A language set applies as the default locale at
 * once; [AppLanguage.SystemDefault] goes back to the device's.
 */
class LocaleRepository(
    private val prefs: SharedPreferences,
    private val deviceLocale: Locale = Locale.getDefault(),
) : LocaleService {

    override fun currentLanguage(): AppLanguage = AppLanguage.fromTag(prefs.getString(KEY_LANGUAGE, null))

    override fun getLanguageManuallySelected(): Boolean = prefs.getBoolean(KEY_MANUAL, false)

    override fun resolveLocale(deviceLocale: Locale): Locale = when (val language = currentLanguage()) {
        AppLanguage.SystemDefault -> deviceLocale
        else -> Locale.forLanguageTag(language.tag)
    }

    override fun setLanguage(language: AppLanguage) {
        prefs.edit().putString(KEY_LANGUAGE, language.tag).apply()
        Locale.setDefault(resolveLocale(deviceLocale))
    }

    override fun setLanguageManuallySelected(selected: Boolean) {
        prefs.edit().putBoolean(KEY_MANUAL, selected).apply()
    }

    private companion object {
        const val KEY_LANGUAGE = "app_language"
        const val KEY_MANUAL = "app_language_manual"
    }
}
