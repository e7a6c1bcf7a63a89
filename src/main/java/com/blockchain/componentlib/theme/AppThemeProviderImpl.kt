package com.blockchain.componentlib.theme

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the theme in use for the app's lifetime; [AppTheme] collects it. */
class AppThemeProviderImpl : AppThemeProvider {
    private val theme = MutableStateFlow<Theme>(DefaultAppTheme)

    override val appTheme: Flow<Theme>
        get() = theme

    override suspend fun updateTheme(theme: Theme) {
        this.theme.value = theme
    }
}
