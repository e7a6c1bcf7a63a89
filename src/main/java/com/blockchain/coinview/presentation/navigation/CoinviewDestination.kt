package com.blockchain.coinview.presentation.navigation

import androidx.navigation.NavController
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.navigation.wrappedArg
import info.blockchain.balance.AssetInfo

/** The asset's view, and the user's custodial activity in the asset, by the asset's network ticker. */
enum class CoinviewDestination(override val route: String) : ComposeNavigationDestination {
    Coinview("Coinview/${wrappedArg("networkTicker")}"),
    Activity("CoinviewActivity/${wrappedArg("networkTicker")}"),
}

/** Opens the view of [asset]. */
fun NavController.toCoinview(asset: AssetInfo) =
    navigateTo(CoinviewDestination.Coinview, listOf(NavArgument(key = "networkTicker", value = asset.networkTicker)))
