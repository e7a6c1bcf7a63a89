package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.localNavControllerProvider
import androidx.navigation.NavHostController
import com.blockchain.earn.dashboard.composable.EarnDashboard
import com.blockchain.earn.savings.navigation.openEarningDetail
import com.blockchain.earn.savings.navigation.toEarnOverview
import com.blockchain.earn.savings.navigation.toEarnIntro
import com.blockchain.earn.savings.navigation.toEarnRewardsList
import com.blockchain.core.announcements.DismissRecorder
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.earn.savings.navigation.toEarningDetail
import info.blockchain.balance.AssetCatalogue
import org.koin.compose.koinInject

/**
 * List content for the earn tab, forwarding the list state to the earn dashboard. An explore asset
 * opens its overview, a position its detail and See all the rewards list; the onboarding story opens
 * on the first visit.
 */
internal fun EarnListContent(
    selectedNavigationItem: ChromeBottomNavigationItem,
    launchQrScanner: () -> Unit
): @Composable (LazyListState, Boolean) -> Unit = { state, autoScrollable ->
    val navController = localNavControllerProvider.current as NavHostController
    val catalogue = koinInject<AssetCatalogue>()
    val dismissRecorder = koinInject<DismissRecorder>()
    // The onboarding story opens the first time the tab shows; the story marks itself seen.
    LaunchedEffect(Unit) {
        if (!dismissRecorder.isDismissed("EARN_SAVINGS_INTRO_DISMISS_KEY")) navController.toEarnIntro()
    }
    EarnDashboard(
        listState = state,
        autoflip = autoScrollable && selectedNavigationItem == ChromeBottomNavigationItem.EARN,
        launchQrScanner,
        onExploreAssetClick = { assetId, filter -> navController.toEarnOverview(assetId, filter) },
        onPositionClick = { position -> position.toEarningDetail(catalogue)?.let { navController.openEarningDetail(it) } },
        onSeeAllEarning = { navController.toEarnRewardsList() },
    )
}
