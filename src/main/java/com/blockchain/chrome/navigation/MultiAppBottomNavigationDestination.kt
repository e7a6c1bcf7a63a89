package com.blockchain.chrome.navigation

import com.blockchain.navigation.ComposeNavigationDestination

/**
 * The routes of the main screen's tabs, in the tab NavHost.
 */
sealed class MultiAppBottomNavigationDestination(override val route: String) : ComposeNavigationDestination {
    data object Home : MultiAppBottomNavigationDestination("home")
    data object Earn : MultiAppBottomNavigationDestination("earn")
    data object Memes : MultiAppBottomNavigationDestination("memes")
    data object Nft : MultiAppBottomNavigationDestination("nft")
    data object PredictionsDiscover : MultiAppBottomNavigationDestination("predictions_discover")
    data object PredictionsLive : MultiAppBottomNavigationDestination("predictions_live")
    data object PredictionsPortfolio : MultiAppBottomNavigationDestination("predictions_portfolio")
}
