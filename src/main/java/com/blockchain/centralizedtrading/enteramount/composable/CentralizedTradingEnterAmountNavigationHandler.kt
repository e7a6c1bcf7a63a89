/*
 * Turns enter-amount navigation events into actions. Most cases move the NavHostController to
 * another centralized-trading screen and pass along the data the event carries. The error case
 * stays on the current screen and shows an error pill. The advanced-trading case hands control to
 * the shared feature navigation. Callers must pass only CentralizedTradingEnterAmountNavigation
 * events.
 */
package com.blockchain.centralizedtrading.enteramount.composable

import android.content.Context
import androidx.navigation.NavHostController
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountNavigation
import com.blockchain.centralizedtrading.navigation.CentralizedTradingDestination
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingCheckout
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingSelectOrderType
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingSelectSource
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingSelectTarget
import com.blockchain.centralizedtrading.navigation.toSelectRecurringBuy
import com.blockchain.chrome.ChromePill
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R

/**
 * The context is used only for haptic feedback, and chromePill shows the app-wide alert. The
 * controller and feature navigation carry out the screen changes.
 */
class CentralizedTradingEnterAmountNavigationHandler(
    private val context: Context,
    private val chromePill: ChromePill,
    private val navController: NavHostController,
    private val blockchainNavigation: BlockchainFeatureNavigation
) {
    suspend fun handle(event: NavigationEvent) {
        // The unchecked cast is a precondition: any other NavigationEvent type throws
        // ClassCastException here before any branch runs.
        when (val navigationEvent = event as CentralizedTradingEnterAmountNavigation) {
            is CentralizedTradingEnterAmountNavigation.Checkout -> navController.toCentralizedTradingCheckout(
                orderTypeOption = navigationEvent.orderTypeOption
            )

            is CentralizedTradingEnterAmountNavigation.UpdateTarget -> navController.toCentralizedTradingSelectTarget(
                source = navigationEvent.source
            )

            is CentralizedTradingEnterAmountNavigation.UpdateSource -> {
                // The select-source screen receives the source context from the event, so it knows
                // which selection it is serving.
                navController.toCentralizedTradingSelectSource(
                    sourceContext = navigationEvent.sourceContext
                )
            }

            // Error is a singleton case with no data, so it is matched by equality rather than
            // with is, and it leaves the back stack untouched.
            CentralizedTradingEnterAmountNavigation.Error -> {
                // Warn the user with a vibration before showing the error pill
                HapticService.warning(context)
                // The pill text is a string resource, so it is resolved to the user's language
                // when shown.
                chromePill.show(
                    PillAlert(
                        text = TextValue.IntResValue(R.string.common_error),
                        icon = Icons.Filled.Error,
                        type = PillAlertType.Error
                    )
                )
            }

            is CentralizedTradingEnterAmountNavigation.AdvTrading ->
                blockchainNavigation.advTrading.startAdvTrading(
                    navigationEvent.arg
                ) {
                    // The options block pops back to the enter-amount route, and inclusive also
                    // removes that route, so pressing back from advanced trading skips this
                    // screen.
                    popUpTo(CentralizedTradingDestination.EnterAmount.route) {
                        inclusive = true
                    }
                }

            is CentralizedTradingEnterAmountNavigation.UpdateOrderType -> navController.toCentralizedTradingSelectOrderType(
                selectedOrderType = navigationEvent.selectedOrderType
            )

            is CentralizedTradingEnterAmountNavigation.UpgradeRecurringBuy ->
                navController.toSelectRecurringBuy(navigationEvent.source, navigationEvent.rbFrequency)
        }
    }
}
