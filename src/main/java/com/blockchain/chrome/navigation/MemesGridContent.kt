/*
 * Adapts the memes collection screen to the grid-content signature. The grid state and auto-scroll
 * flag are discarded, and only the settings and scanner callbacks are forwarded.
 */
package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import com.blockchain.memes.presentation.MemesCollectionScreen

internal fun MemesGridContent(
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit
): @Composable (LazyGridState, Boolean) -> Unit = { _, _ ->
    MemesCollectionScreen(
        openSettings = openSettings,
        launchQrScanner = launchQrScanner
    )
}
