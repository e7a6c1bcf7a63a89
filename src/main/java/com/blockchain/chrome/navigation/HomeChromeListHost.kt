package com.blockchain.chrome.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.composable.ChromeListScreen
import com.blockchain.chrome.composable.ListStateInfo
import com.blockchain.home.presentation.dashboard.composable.custodial.CustodialHomeDashboard
import com.blockchain.home.presentation.dashboard.composable.defi.DefiHomeDashboard
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency

/**
 * Composable destination body for the home tab: the home dashboard of the selected wallet mode.
 */
internal fun HomeChromeListHost(
    modifier: Modifier,
    walletMode: WalletMode,
    enableRefresh: Boolean,
    refreshStarted: () -> Unit,
    refreshComplete: () -> Unit,
    updateScrollInfo: (Pair<ChromeBottomNavigationItem, ListStateInfo>) -> Unit,
    assetOnClick: (Currency) -> Unit,
    openCryptoAssets: () -> Unit,
    openCashAndStableCoins: () -> Unit,
    openActivity: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ChromeListScreen(
        modifier = modifier,
        enableRefresh = enableRefresh,
        refreshStarted = refreshStarted,
        refreshComplete = refreshComplete,
        updateListState = { updateScrollInfo(Pair(ChromeBottomNavigationItem.HOME, it)) },
        content = { listState, _ ->
            when (walletMode) {
                WalletMode.CUSTODIAL -> CustodialHomeDashboard(
                    listState = listState,
                    assetOnClick = assetOnClick,
                    openCryptoAssets = openCryptoAssets,
                    openCashAndStableCoins = openCashAndStableCoins,
                    openActivity = openActivity,
                )
                WalletMode.NON_CUSTODIAL -> DefiHomeDashboard(
                    listState = listState,
                    assetOnClick = assetOnClick,
                    openCryptoAssets = openCryptoAssets,
                )
            }
        }
    )
}
