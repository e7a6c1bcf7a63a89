package com.blockchain.chrome.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeGridScreen
import com.blockchain.chrome.composable.ListStateInfo

/**
 * Composable destination body for the memes tab, wrapping the memes grid in the shared refreshable
 * grid screen.
 */
internal class MemesChromeGridHost(
    private val modifier: Modifier,
    private val enableRefresh: Boolean,
    private val refreshStarted: () -> Unit,
    private val refreshComplete: () -> Unit,
    private val updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    private val openSettings: () -> Unit,
    private val launchQrScanner: () -> Unit
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        ChromeGridScreen(
            modifier = modifier,
            enableRefresh = enableRefresh,
            refreshStarted = refreshStarted,
            refreshComplete = refreshComplete,
            updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.MEMES, it)) },
            content = MemesGridContent(openSettings, launchQrScanner)
        )
    }
}
