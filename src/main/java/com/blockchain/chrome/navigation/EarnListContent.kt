package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.earn.dashboard.composable.EarnDashboard
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.navigation.EarnDestination
import com.blockchain.navigation.NavArgument

/**
 * List content for the earn tab, forwarding the list state to the earn dashboard. A fixed-term
 * position opens its detail; the other products' detail screens are not in the app yet.
 */
internal fun EarnListContent(
    selectedNavigationItem: ChromeBottomNavigationItem,
    launchQrScanner: () -> Unit
): @Composable (LazyListState, Boolean) -> Unit = { state, autoScrollable ->
    val navController = localNavControllerProvider.current
    EarnDashboard(
        listState = state,
        autoflip = autoScrollable && selectedNavigationItem == ChromeBottomNavigationItem.EARN,
        launchQrScanner,
        onPositionClick = { position ->
            if (position.kind == EarnProductKind.FIXED) {
                navController.navigateTo(
                    EarnDestination.FixedTermDetail,
                    listOf(NavArgument("ARG_EARN_FLOW_POSITION_ID", position.id)),
                )
            }
        },
    )
}
