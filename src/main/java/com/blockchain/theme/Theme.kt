package com.blockchain.theme

import kotlinx.coroutines.flow.Flow

/** The look the user picked: always light, always dark, or as the system is set. */
enum class Theme {
    LightMode,
    DarkMode,
    System
}

/** Stores the picked [Theme] and tells its changes. */
interface ThemeService {
    val theme: Flow<Theme>

    fun setTheme(theme: Theme)
}
