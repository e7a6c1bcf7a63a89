/*
 * Defines the meme coin view route, whose path is a fixed prefix followed by the wrapped ticker
 * argument.
 */
package com.blockchain.memes.presentation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

sealed class MemesDestination(override val route: String) : ComposeNavigationDestination {
    data object MemeCoinView : MemesDestination(
        "MEMES_MINI_COINVIEW/" + wrappedArg("ARG_ASSET_TICKER")
    )
}
