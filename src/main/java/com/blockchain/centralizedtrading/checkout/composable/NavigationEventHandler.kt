/*
 * Turns checkout navigation events into NavHostController calls; the only handled case opens the
 * status destination with the event's quote and order type.
 */
package com.blockchain.centralizedtrading.checkout.composable

import androidx.navigation.NavHostController

import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutNavigation
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingStatus
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

internal fun handleCentralizedTradingNavigation(
    event: NavigationEvent,
    navController: NavHostController
) {
    // The unchecked cast throws ClassCastException for any other NavigationEvent type, so callers
    // must pass only CentralizedTradingCheckoutNavigation events.
    when (val navigation = event as CentralizedTradingCheckoutNavigation) {
        is CentralizedTradingCheckoutNavigation.Status -> {
            navController.toCentralizedTradingStatus(
                navigation.quote,
                navigation.orderType
            )
        }
    }
}
