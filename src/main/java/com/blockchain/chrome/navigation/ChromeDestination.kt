package com.blockchain.chrome.navigation

import com.blockchain.navigation.ComposeNavigationDestination

/**
 * The main screen's own destinations in its NavHost: [Main] is the screen with its tabs, where the
 * other graphs' screens return to; [MinimalInfoSheet] is the info sheet any screen opens (see
 * [com.blockchain.chrome.openMinimalInfoSheet]).
 */
sealed class ChromeDestination(override val route: String) : ComposeNavigationDestination {
    data object Main : ChromeDestination("ChromeMain")

    data object MinimalInfoSheet : ChromeDestination(
        "ChromeMinimalInfoSheet?title={title}&description={description}&iconUrl={iconUrl}&confirmCta={confirmCta}"
    )
}
