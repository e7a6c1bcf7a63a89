package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import com.blockchain.memes.presentation.MemesCollectionScreen

/**
 * Grid content for the memes tab. The grid state and auto-scroll flag are accepted to fit the
 * content signature but never used.
 */
internal class MemesGridContent(
    private val openSettings: () -> Unit,
    private val launchQrScanner: () -> Unit
) : @Composable (LazyGridState, Boolean) -> Unit {
    @Composable
    override fun invoke(state: LazyGridState, autoScrollable: Boolean) {
        MemesCollectionScreen(
            activateSettings = openSettings,
            launchSendQr = launchQrScanner
        )
    }
}
