/*
 * Lists the navigation events the wealth home screen can emit; two carry a link, ShowZendeskError
 * carries a nullable message, and the rest are payload-free objects.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed class WealthHomeNavigation : NavigationEvent {
    data class OpenUrl(val link: String) : WealthHomeNavigation()
    data class OpenExternalUrl(val link: String) : WealthHomeNavigation()
    data class ShowZendeskError(val error: String?) : WealthHomeNavigation()
    data object ShowOnboarding : WealthHomeNavigation()
    data object InitializeZendesk : WealthHomeNavigation()
    data object OpenWealthChat : WealthHomeNavigation()
}
