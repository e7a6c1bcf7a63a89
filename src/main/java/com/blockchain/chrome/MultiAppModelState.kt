package com.blockchain.chrome

import com.blockchain.chrome.navigation.ChromeDashboardDestination
import com.blockchain.commonarch.presentation.mviv2.ModelState

data class MultiAppModelState(
    val modeSwitcherOptions: ChromeModeOptions? = null,
    val selectedTopNavigationItem: ChromeTopNavigationItem? = null,
    val isRefreshing: Boolean = false,
    val selectedBottomNavigationItem: ChromeBottomNavigationItem = ChromeBottomNavigationItem.HOME,
    val dashboard: ChromeDashboardDestination = ChromeDashboardDestination.Wallets,
    val shouldUseCentralizedTrading: Boolean = false,
    val predictionsDeeplink: String? = null,
) : ModelState
