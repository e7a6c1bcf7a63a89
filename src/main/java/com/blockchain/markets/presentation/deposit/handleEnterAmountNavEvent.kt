/*
 * Maps each enter-amount navigation event to one effect: opening an allowance screen, handing an
 * account to the receive callback, opening a URL, exiting the flow, or showing a success or error
 * pill. Pills are shown from coroutines launched in the given scope, while the other cases run
 * directly. The two colors only tint the pill icons.
 */
package com.blockchain.markets.presentation.deposit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromePill
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R
import com.blockchain.tokenallowance.navigation.allowanceBlockedDueToNativeBalance
import com.blockchain.tokenallowance.navigation.toTokenAllowance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun handleEnterAmountNavEvent(
    event: EnterAmountNavEvent,
    navController: NavHostController,
    receive: (SingleAccount) -> Unit,
    scope: CoroutineScope,
    uriHandler: UriHandler,
    currentBackStackEntry: NavBackStackEntry?,
    exitFlow: () -> Unit,
    chromePillProvider: ChromePill,
    successColor: Color,
    errorColor: Color,
) {
    when (event) {
        is EnterAmountNavEvent.AllowanceBlockedDueToNativeBalance -> {
            // Only the native currency's network ticker goes to the blocked-allowance screen.
            navController.allowanceBlockedDueToNativeBalance(event.nativeCurrency.networkTicker)
        }
        is EnterAmountNavEvent.ReceiveOnAccount -> receive(event.account)
        is EnterAmountNavEvent.AllowanceTxCompleted -> scope.launch {
            // Launching lets this handler return without waiting for the pill; the ticker fills
            // the string's placeholder.
            chromePillProvider.show(
                alert = PillAlert(
                    text = TextValue.IntResValue(R.string.approval_for_token_completed, listOf(event.currencyTicker)),
                    icon = Icons.Filled.Check.withTint(successColor),
                    type = PillAlertType.Success,
                )
            )
        }
        is EnterAmountNavEvent.AllowanceTxFailed -> scope.launch {
            // Same pill shape as the success case, with the alert icon in the error color.
            chromePillProvider.show(
                alert = PillAlert(
                    text = TextValue.IntResValue(R.string.approval_for_token_failed, listOf(event.currencyTicker)),
                    icon = Icons.Filled.Alert.withTint(errorColor),
                    type = PillAlertType.Error,
                )
            )
        }
        is EnterAmountNavEvent.AllowanceTxUrl -> {
            uriHandler.openUri(event.url)
        }
        is EnterAmountNavEvent.TokenAllowance -> {
            // Clears any earlier value under this key on the current entry before opening the
            // allowance screen, so an old status is not read on return; skipped when there is no
            // current entry.
            currentBackStackEntry?.savedStateHandle?.set("ALLOWANCE_TRANSACTION_STATUS", null)
            navController.toTokenAllowance(
                assetNetworkTicker = event.currency.networkTicker,
                address = event.spenderAddress
            )
        }
        // A completed transaction ends the whole flow instead of showing a pill.
        EnterAmountNavEvent.TransactionCompleted -> exitFlow()
        // Unlike the allowance failure, this message takes no ticker argument.
        EnterAmountNavEvent.TransactionFailed -> scope.launch {
            chromePillProvider.show(
                alert = PillAlert(
                    text = TextValue.IntResValue(R.string.transaction_failed),
                    icon = Icons.Filled.Alert.withTint(errorColor),
                    type = PillAlertType.Error,
                )
            )
        }
    }
}
