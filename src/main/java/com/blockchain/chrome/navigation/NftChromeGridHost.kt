package com.blockchain.chrome.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeGridScreen
import com.blockchain.chrome.composable.ListStateInfo
import com.blockchain.coincore.SingleAccount

/**
 * Composable destination body for the NFT tab, kept as a class so its callbacks are captured once
 * per host. Every scroll update it reports is tagged as NFT, whichever tab is selected.
 */
internal class NftChromeGridHost(
    private val modifier: Modifier,
    private val enableRefresh: Boolean,
    private val refreshStarted: () -> Unit,
    private val refreshComplete: () -> Unit,
    private val updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    private val selectedNavigationItem: ChromeBottomNavigationItem,
    private val navController: NavHostController,
    private val openSettings: () -> Unit,
    private val launchQrScanner: () -> Unit,
    private val openNftHelp: () -> Unit,
    private val onReceivedAccountDetails: (SingleAccount) -> Unit
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        ChromeGridScreen(
            modifier = modifier,
            enableRefresh = enableRefresh,
            refreshStarted = refreshStarted,
            refreshComplete = refreshComplete,
            updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.NFT, it)) },
            content = { state, autoScrollable ->
                NftGridContent(
                    nftLazyGridState = state,
                    autoScrollable = autoScrollable && selectedNavigationItem == ChromeBottomNavigationItem.NFT,
                    selectedNavigationItem = selectedNavigationItem,
                    navController = navController,
                    openSettings = openSettings,
                    launchQrScanner = launchQrScanner,
                    launchHelp = openNftHelp,
                    onReceivedAccountDetails = onReceivedAccountDetails
                )
            }
        )
    }
}
