/*
 * Defines the closed set of actions for the wealth home screen, each typed against
 * WealthHomeModelState through Intent. Because the interface is sealed, a when over it can cover
 * every case exhaustively, and most cases are payload-free objects.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.theme.Theme
import info.blockchain.balance.Money

sealed interface WealthHomeIntent : Intent<WealthHomeModelState> {
    data object LoadData : WealthHomeIntent

    data object DismissWalletBanner : WealthHomeIntent

    /**
     * Carries the Money balance that the qualification check is run against.
     */
    data class CheckWealthBannerQualified(val balance: Money) : WealthHomeIntent

    data object LoadOptInStatus : WealthHomeIntent

    data class SetBalance(val balance: Money) : WealthHomeIntent

    data object ShowOnboardingIfRequired : WealthHomeIntent

    data object OpenUrl : WealthHomeIntent

    data object AuthZendeskWealth : WealthHomeIntent

    data class UpdateTheme(val theme: Theme) : WealthHomeIntent

    data object ZendeskInitFailed : WealthHomeIntent
    /**
     * Takes an explicit URL string, unlike OpenUrl, which carries no link of its own.
     */
    data class OpenExperienceUrl(val url: String) : WealthHomeIntent
    data object OpenWealthChat : WealthHomeIntent
}
