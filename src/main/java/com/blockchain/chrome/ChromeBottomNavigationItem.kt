package com.blockchain.chrome

import androidx.annotation.StringRes
import com.blockchain.chrome.navigation.MultiAppBottomNavigationDestination
import com.blockchain.stringResources.R
import kotlinx.serialization.Serializable

/**
 * A tab of the main screen's bottom navigation, with the route its content is registered under.
 */
@Serializable
enum class ChromeBottomNavigationItem(
    val destination: MultiAppBottomNavigationDestination,
    @StringRes val label: Int,
) {
    HOME(MultiAppBottomNavigationDestination.Home, R.string.chrome_bottom_navigation_home),
    EARN(MultiAppBottomNavigationDestination.Earn, R.string.chrome_bottom_navigation_earn),
    MEMES(MultiAppBottomNavigationDestination.Memes, R.string.chrome_bottom_navigation_memes),
    NFT(MultiAppBottomNavigationDestination.Nft, R.string.chrome_bottom_navigation_nft),
    PREDICTIONS_DISCOVER(
        MultiAppBottomNavigationDestination.PredictionsDiscover,
        R.string.chrome_bottom_navigation_predictions_discover
    ),
    PREDICTIONS_LIVE(
        MultiAppBottomNavigationDestination.PredictionsLive,
        R.string.chrome_bottom_navigation_predictions_live
    ),
    PREDICTIONS_PORTFOLIO(
        MultiAppBottomNavigationDestination.PredictionsPortfolio,
        R.string.chrome_bottom_navigation_predictions_portfolio
    ),
}
