/*
 * Pairs a bottom navigation destination with the navigation arguments it carries.
 */
package com.blockchain.chrome.navigation

import com.blockchain.navigation.NavArgument

/**
 * As a data class, instances are equal when destination and args match element-wise.
 */
data class MultiAppBottomNavigationDestinationWithArgs(
    val destination: MultiAppBottomNavigationDestination,
    val args: List<NavArgument>
)
