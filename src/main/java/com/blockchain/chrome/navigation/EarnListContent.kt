package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.localNavControllerProvider
import androidx.navigation.NavHostController
import com.blockchain.earn.dashboard.composable.EarnDashboard
import com.blockchain.earn.savings.navigation.openEarningDetail
import com.blockchain.earn.savings.navigation.toEarnOverview
import com.blockchain.earn.savings.navigation.toEarningDetail
import info.blockchain.balance.AssetCatalogue
import org.koin.compose.koinInject

/**
 * List content for the earn tab, forwarding the list state to the earn dashboard. An explore asset
 * opens its overview and a position its detail.
 */
internal fun EarnListContent(
    selectedNavigationItem: ChromeBottomNavigationItem,
    launchQrScanner: () -> Unit
): @Composable (LazyListState, Boolean) -> Unit = { state, autoScrollable ->
    val navController = localNavControllerProvider.current as NavHostController
    val catalogue = koinInject<AssetCatalogue>()
    EarnDashboard(
        listState = state,
        autoflip = autoScrollable && selectedNavigationItem == ChromeBottomNavigationItem.EARN,
        launchQrScanner,
        onExploreAssetClick = { assetId, filter -> navController.toEarnOverview(assetId, filter) },
        onPositionClick = { position -> position.toEarningDetail(catalogue)?.let { navController.openEarningDetail(it) } },
    )
}
