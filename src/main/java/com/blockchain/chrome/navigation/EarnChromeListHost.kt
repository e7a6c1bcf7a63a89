package com.blockchain.chrome.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeListScreen
import com.blockchain.chrome.composable.ListStateInfo

/**
 * Composable destination body for the earn tab, using the list variant of the chrome screen rather
 * than the grid one.
 */
internal class EarnChromeListHost(
    private val modifier: Modifier,
    private val enableRefresh: Boolean,
    private val refreshStarted: () -> Unit,
    private val refreshComplete: () -> Unit,
    private val updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    private val selectedNavigationItem: ChromeBottomNavigationItem,
    private val launchQrScanner: () -> Unit
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        ChromeListScreen(
            modifier = modifier,
            enableRefresh = enableRefresh,
            refreshStarted = refreshStarted,
            refreshComplete = refreshComplete,
            updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.EARN, it)) },
            content = EarnListContent(selectedNavigationItem, launchQrScanner)
        )
    }
}
