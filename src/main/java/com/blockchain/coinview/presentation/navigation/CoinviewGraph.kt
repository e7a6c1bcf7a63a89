package com.blockchain.coinview.presentation.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.home.presentation.unifiedcustodialactivity.list.CustodialActivity
import com.blockchain.navigation.NavArgument
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coinview.presentation.CoinviewNavigationEvent
import com.blockchain.coinview.presentation.composable.CoinviewScreen
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import info.blockchain.balance.AssetCatalogue
import org.koin.compose.koinInject

/**
 * The asset's view, and all of the user's custodial activity in it. The asset's actions go to
 * [onNavigationEvent]; an unknown ticker goes back at once.
 */
fun NavGraphBuilder.coinviewGraph(
    navController: NavController,
    backNavigation: BackNavigation,
    onNavigationEvent: (CoinviewNavigationEvent) -> Unit
) {
    composable(CoinviewDestination.Coinview) { entry ->
        val assetCatalogue: AssetCatalogue = koinInject()
        val asset = entry.getComposeArgument("networkTicker")?.let(assetCatalogue::assetInfoFromNetworkTicker)
        if (asset == null) {
            LaunchedEffect(entry) { backNavigation.navigateBack(entry) }
        } else {
            ChromeSingleScreen {
                CoinviewScreen(
                    asset = asset,
                    onBackPressed = { backNavigation.navigateBack(entry) },
                    onSeeActivity = {
                        navController.navigateTo(
                            CoinviewDestination.Activity,
                            listOf(NavArgument(key = "networkTicker", value = asset.networkTicker))
                        )
                    },
                    onNavigationEvent = onNavigationEvent
                )
            }
        }
    }
    composable(CoinviewDestination.Activity) { entry ->
        val assetCatalogue: AssetCatalogue = koinInject()
        ChromeSingleScreen {
            CustodialActivity(
                currency = entry.getComposeArgument("networkTicker")?.let(assetCatalogue::assetInfoFromNetworkTicker),
                entry = entry,
                onBack = { backNavigation.navigateBack(entry) }
            )
        }
    }
}
