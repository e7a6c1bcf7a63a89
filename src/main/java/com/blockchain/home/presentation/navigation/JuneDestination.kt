/*
 * Lists Compose navigation destinations, each entry supplying the route string its navigation
 * interface requires.
 */
package com.blockchain.home.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

enum class JuneDestination(override val route: String) : ComposeNavigationDestination {
    InfoBottomSheet("JUNE_INTRO"),
    Leaderboard("JUNE_LEADERBOARD"),
    InviteFriends("inviteFriends"),
    ChatHistory("JUNE_CHAT_HISTORY"),
    /**
     * This is the only route with an argument, built by appending wrappedArg's result for
     * CATEGORIES after the selectCategory prefix.
     */
    SelectCategory("selectCategory/".plus(wrappedArg("CATEGORIES")))
}
