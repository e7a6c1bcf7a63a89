package com.blockchain.coinview.presentation.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coinview.presentation.CoinviewNavigationEvent
import com.blockchain.coinview.presentation.composable.CoinviewScreen
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import info.blockchain.balance.AssetCatalogue
import org.koin.compose.koinInject

/**
 * The asset's view. Its actions go to [onNavigationEvent]; an unknown ticker goes back at once.
 */
fun NavGraphBuilder.coinviewGraph(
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
                    onNavigationEvent = onNavigationEvent
                )
            }
        }
    }
}
