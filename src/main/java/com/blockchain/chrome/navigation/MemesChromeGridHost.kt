/*
 * Builds the body of the memes tab's navigation destination: a refreshable grid screen around the
 * memes collection. Refresh callbacks pass straight through, and scroll updates are tagged for
 * this tab.
 */
package com.blockchain.chrome.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeGridScreen
import com.blockchain.chrome.composable.ListStateInfo

/**
 * Unlike the earn and NFT hosts, this takes no selected tab, so nothing here limits
 * auto-scrolling. Every grid state update is reported paired with MEMES.
 */
internal fun MemesChromeGridHost(
    modifier: Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ChromeGridScreen(
        modifier = modifier,
        enableRefresh = enableRefresh,
        refreshStarted = refreshStarted,
        refreshComplete = refreshComplete,
        updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.MEMES, it)) },
        content = MemesGridContent(openSettings, launchQrScanner)
    )
}
