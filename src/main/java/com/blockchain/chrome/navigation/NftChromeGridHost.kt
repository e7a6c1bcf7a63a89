package com.blockchain.chrome.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeGridScreen
import com.blockchain.chrome.composable.ListStateInfo
import com.blockchain.coincore.SingleAccount

/**
 * Composable destination body for the NFT tab, built once per host with its callbacks. Every scroll
 * update it reports is tagged as NFT, whichever tab is selected.
 */
internal fun NftChromeGridHost(
    modifier: Modifier,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    selectedNavigationItem: ChromeBottomNavigationItem,
    navController: NavHostController,
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit,
    openNftHelp: () -> Unit,
    onReceivedAccountDetails: (SingleAccount) -> Unit
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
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
