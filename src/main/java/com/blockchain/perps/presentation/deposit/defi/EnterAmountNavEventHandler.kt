/*
 * Routes each enter-amount navigation event to one UI action: the receive callback, a pill alert,
 * exiting the flow, the token allowance screens, or an external URL. Alerts are launched in the
 * caller's scope. Failures get the error tint and type, and completed allowances get the success
 * tint and type. The handler keeps no state, and the caller supplies every collaborator on each
 * call.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromePill
import com.blockchain.coincore.BlockchainAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.alert
import com.blockchain.componentlib.icons.check
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R
import com.blockchain.tokenallowance.navigation.allowanceBlockedDueToNativeBalance
import com.blockchain.tokenallowance.navigation.toTokenAllowance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun handleEnterAmountNavEvent(
    event: NavigationEvent,
    navController: NavHostController,
    receive: (account: BlockchainAccount) -> Unit,
    scope: CoroutineScope,
    uriHandler: UriHandler,
    currentBackStackEntry: NavBackStackEntry?,
    exitFlow: () -> Unit,
    chromePillProvider: ChromePill,
    successColor: Color,
    errorColor: Color,
) {
    // The cast throws ClassCastException for any other NavigationEvent type, so only
    // EnterAmountNavEvent values may be passed here.
    when (val navEvent = event as EnterAmountNavEvent) {
        is EnterAmountNavEvent.ReceiveOnAccount -> receive(navEvent.account)

        is EnterAmountNavEvent.TransactionFailed ->
            scope.launch {
                // The alert runs in a coroutine in the caller's scope, so it never runs if that
                // scope is already cancelled.
                chromePillProvider.show(
                    PillAlert(
                        text = TextValue.IntResValue(R.string.transaction_failed),
                        icon = Icons.Filled.alert.withTint(errorColor),
                        type = PillAlertType.Error
                    )
                )
            }

        is EnterAmountNavEvent.TransactionCompleted -> {
            // A completed transaction ends the whole flow instead of showing a success pill,
            // unlike the allowance outcomes below.
            exitFlow()
        }

        is EnterAmountNavEvent.TokenAllowance -> {
            // Ensure the previous allowance status is cleared
            currentBackStackEntry?.savedStateHandle?.set(
                "ALLOWANCE_TRANSACTION_STATUS",
                null
            )
            // The allowance screen is opened for the asset's network ticker and the spender
            // address carried by the event.
            navController.toTokenAllowance(
                assetNetworkTicker = navEvent.currency.networkTicker,
                address = navEvent.spenderAddress
            )
        }

        is EnterAmountNavEvent.AllowanceBlockedDueToNativeBalance -> {
            // Only the native currency's network ticker is passed to the blocked-allowance screen.
            navController.allowanceBlockedDueToNativeBalance(navEvent.nativeCurrency.networkTicker)
        }

        is EnterAmountNavEvent.AllowanceTxFailed ->
            scope.launch {
                // The currency ticker fills the string's format argument, so the message names the
                // token whose approval failed.
                chromePillProvider.show(
                    PillAlert(
                        text = TextValue.IntResValue(
                            R.string.approval_for_token_failed,
                            listOf(navEvent.currencyTicker)
                        ),
                        icon = Icons.Filled.alert.withTint(errorColor),
                        type = PillAlertType.Error
                    )
                )
            }

        is EnterAmountNavEvent.AllowanceTxCompleted ->
            scope.launch {
                // Same as the failure branch, but with the check icon, the success tint and the
                // Success type.
                chromePillProvider.show(
                    PillAlert(
                        text = TextValue.IntResValue(
                            R.string.approval_for_token_completed,
                            listOf(navEvent.currencyTicker)
                        ),
                        icon = Icons.Filled.check.withTint(successColor),
                        type = PillAlertType.Success
                    )
                )
            }

        is EnterAmountNavEvent.AllowanceTxUrl -> {
            // The event's URL is opened through the Compose UriHandler rather than through the
            // navigation graph.
            uriHandler.openUri(navEvent.url)
        }
    }
}
