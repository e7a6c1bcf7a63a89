/*
 * Gives the current app theme as a stream, with a suspending setter.
 */
package com.blockchain.componentlib.theme

import kotlinx.coroutines.flow.Flow

interface AppThemeProvider {
    val appTheme: Flow<Theme>
    suspend fun updateTheme(theme: Theme)
}
