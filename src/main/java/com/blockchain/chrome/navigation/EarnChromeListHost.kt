/*
 * Builds the body of the earn tab's navigation destination: a refreshable list screen whose
 * content is the earn dashboard list, with refresh start and completion passed through to the
 * caller.
 */
package com.blockchain.chrome.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeListScreen
import com.blockchain.chrome.composable.ListStateInfo

/**
 * Every scroll update is reported paired with EARN, whichever tab is selected.
 * selectedNavigationItem only reaches EarnListContent, where it limits dashboard autoflip to when
 * EARN is selected.
 */
internal fun EarnChromeListHost(
    modifier: Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    selectedNavigationItem: ChromeBottomNavigationItem,
    launchQrScanner: () -> Unit
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ChromeListScreen(
        modifier = modifier,
        enableRefresh = enableRefresh,
        refreshStarted = refreshStarted,
        refreshComplete = refreshComplete,
        updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.EARN, it)) },
        content = EarnListContent(selectedNavigationItem, launchQrScanner)
    )
}
