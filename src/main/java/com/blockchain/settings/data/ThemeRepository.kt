package com.blockchain.settings.data

import android.content.SharedPreferences
import com.blockchain.theme.Theme
import com.blockchain.theme.ThemeService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** [ThemeService] kept in the app's preferences. */
class ThemeRepository(private val prefs: SharedPreferences) : ThemeService {

    private val current = MutableStateFlow(
        prefs.getString(KEY_THEME, null)?.let { name -> Theme.entries.firstOrNull { it.name == name } } ?: Theme.System
    )

    override val theme: Flow<Theme> = current

    override fun setTheme(theme: Theme) {
        prefs.edit().putString(KEY_THEME, theme.name).apply()
        current.value = theme
    }

    private companion object {
        const val KEY_THEME = "app_theme"
    }
}
