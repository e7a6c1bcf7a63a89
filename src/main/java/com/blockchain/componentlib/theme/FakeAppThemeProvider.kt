/*
 * Internal AppThemeProvider whose updateTheme ignores the theme passed to it.
 */
package com.blockchain.componentlib.theme

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal object FakeAppThemeProvider : AppThemeProvider {

    override val appTheme: Flow<Theme>
        get() = flow {
            val theme = AppTheme
        }

    override suspend fun updateTheme(theme: Theme) {
    }
}
