package com.blockchain.chrome

import com.blockchain.chrome.composable.BottomNavigationMode
import com.blockchain.chrome.navigation.ChromeDashboardDestination
import com.blockchain.commonarch.presentation.mviv2.ViewState

/**
 * The main screen: the top bar's options and selection, the bottom tabs of the current dashboard
 * (none on perps and June) and the selected one. [modeSwitcherOptions] is null until the wallet
 * modes are known; such a state has nothing to show yet.
 */
data class MultiAppViewState(
    val modeSwitcherOptions: ChromeModeOptions?,
    val selectedTopNavigationItem: ChromeTopNavigationItem?,
    override val isCached: Boolean,
    val isRefreshing: Boolean,
    val bottomNavigationItems: List<ChromeBottomNavigationItem>?,
    val selectedBottomNavigationItem: ChromeBottomNavigationItem,
    val dashboard: ChromeDashboardDestination,
    val shouldUseCentralizedTrading: Boolean,
    val predictionsDeeplink: String? = null,
) : ViewState {
    override val hasDisplayableData: Boolean
        get() = modeSwitcherOptions != null
}

fun predictionsBottomNavigationItems(): List<ChromeBottomNavigationItem> {
    // Returns a new list on each call, always holding these three items in this order.
    return listOf(
        ChromeBottomNavigationItem.PREDICTIONS_DISCOVER,
        ChromeBottomNavigationItem.PREDICTIONS_LIVE,
        ChromeBottomNavigationItem.PREDICTIONS_PORTFOLIO
    )
}

/**
 * The bottom tabs of each mode: the DeFi wallet has its NFTs, trading has earn and memes.
 */
fun BottomNavigationMode.bottomNavigationItems(): List<ChromeBottomNavigationItem> = when (this) {
    BottomNavigationMode.Wallet -> listOf(ChromeBottomNavigationItem.HOME, ChromeBottomNavigationItem.NFT)
    BottomNavigationMode.Trading -> listOf(
        ChromeBottomNavigationItem.HOME,
        ChromeBottomNavigationItem.EARN,
        ChromeBottomNavigationItem.MEMES
    )
    BottomNavigationMode.Predictions -> predictionsBottomNavigationItems()
}
