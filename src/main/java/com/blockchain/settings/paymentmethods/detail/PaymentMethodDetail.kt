/*
 * Wraps the card and bank detail screens with a removal callback that shows a success pill alert
 * in the app chrome, plays a success haptic, and sets a flag in the previous back stack entry's
 * saved state. The two composables build that callback the same way and differ only in the alert
 * text and the detail screen they pass it to. Each callback is remembered against its scopes, pill
 * state, colour, context and saved state handle, so it is rebuilt only when one of these changes.
 */
package com.blockchain.settings.paymentmethods.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.delete
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.paymentmethods.bank.detail.composable.BankDetail
import com.blockchain.paymentmethods.card.detail.composable.CardDetail
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch

/**
 * Key written into the previous entry's savedStateHandle; a screen reading the flag must use this
 * same key.
 */
const val PAYMENT_METHOD_UPDATED = "PAYMENT_METHOD_UPDATED"

@Composable
fun PaymentMethodCardDetail(
    cardId: String,
    closeOnClick: () -> Unit,
) {
    // Null when there is no previous back stack entry, in which case the flag write below is
    // skipped by the safe call.
    val savedStateHandle = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
    val context = LocalContext.current
    val hapticScope = rememberCoroutineScope()
    val chromePillState = localChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    val success = appColors.success
    val removeSuccess = remember(coroutineScope, chromePillState, success, hapticScope, context, savedStateHandle) {
        {
            // The pill and the haptic run in launched coroutines, so the callback returns at once;
            // both scopes come from rememberCoroutineScope and are cancelled when this composable
            // leaves composition.
            coroutineScope.launch {
                chromePillState.show(
                    PillAlert(
                        text = TextValue.IntResValue(R.string.remove_card_success),
                        icon = Icons.Filled.delete.withTint(success),
                        type = PillAlertType.Success
                    )
                )
            }
            hapticScope.launch {
                HapticService.success(context)
            }
            // Tells the previous screen that its payment methods changed
            savedStateHandle?.set(PAYMENT_METHOD_UPDATED, true)
        }
    }

    CardDetail(
        cardId = cardId,
        onCardRemoved = removeSuccess,
        closeOnClick = closeOnClick
    )
}

@Composable
fun PaymentMethodBankDetail(
    bankId: String,
    closeOnClick: () -> Unit,
) {
    val savedStateHandle = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
    val context = LocalContext.current
    val hapticScope = rememberCoroutineScope()
    val chromePillState = localChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    val success = appColors.success
    // Built exactly as in the card variant, but with the bank removal message.
    val removeSuccess = remember(coroutineScope, chromePillState, success, hapticScope, context, savedStateHandle) {
        {
            coroutineScope.launch {
                chromePillState.show(
                    PillAlert(
                        text = TextValue.IntResValue(R.string.remove_bank_success),
                        icon = Icons.Filled.delete.withTint(success),
                        type = PillAlertType.Success
                    )
                )
            }
            hapticScope.launch {
                HapticService.success(context)
            }
            // Tells the previous screen that its payment methods changed
            savedStateHandle?.set(PAYMENT_METHOD_UPDATED, true)
        }
    }

    // Handing removeSuccess to BankDetail as onBankRemoved is the only link between this callback
    // and the bank screen.
    BankDetail(
        bankId = bankId,
        onBankRemoved = removeSuccess,
        closeOnClick = closeOnClick
    )
}
