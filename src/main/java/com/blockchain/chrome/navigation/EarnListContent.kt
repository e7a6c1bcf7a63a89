package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.earn.dashboard.composable.EarnDashboard

/**
 * List content for the earn tab, forwarding the list state to the earn dashboard.
 */
internal fun EarnListContent(
    selectedNavigationItem: ChromeBottomNavigationItem,
    launchQrScanner: () -> Unit
): @Composable (LazyListState, Boolean) -> Unit = { state, autoScrollable ->
    EarnDashboard(
        listState = state,
        autoflip = autoScrollable && selectedNavigationItem == ChromeBottomNavigationItem.EARN,
        launchQrScanner
    )
}
