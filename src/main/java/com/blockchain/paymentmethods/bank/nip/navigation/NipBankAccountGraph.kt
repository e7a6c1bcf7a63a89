/*
 * Registers the NIP bank account flow on a navigation graph: a full screen for entering account
 * details and a bottom sheet for picking a bank. The form opens the sheet through the nav
 * controller. The sheet returns the picked bank by writing it into the previous back-stack entry's
 * saved state under SELECTED_NIP_BANK, then pops itself. A finished form hands the new account id
 * to NipBankAccountNavigation.
 */
package com.blockchain.paymentmethods.bank.nip.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.paymentmethods.bank.nip.form.composable.AddNipBankAccountScreen
import com.blockchain.paymentmethods.bank.nip.selector.composable.NipBankSelector

fun NavGraphBuilder.nipBankAccountGraph(
    navController: NavHostController,
    nipBankAccountNavigation: NipBankAccountNavigation,
    backNavigation: BackNavigation,
) {

    composable(
        NipBankAccountDestination.AddAccount,
    ) { backStackEntry ->
        ChromeSingleScreen {
            // Back and close both just pop this entry; only a successful add leaves through the
            // activity-level callback.
            AddNipBankAccountScreen(
                accountAdded = {
                    nipBankAccountNavigation.finishAddNipBankAccount(it)
                },
                showBankSelector = {
                    navController.navigateTo(NipBankAccountDestination.BankSelector)
                },
                backPressed = {
                    backNavigation.navigateBack(backStackEntry)
                },
                closeClicked = {
                    backNavigation.navigateBack(backStackEntry)
                },
            )
        }
    }

    bottomSheet(destination = NipBankAccountDestination.BankSelector) {
        // The handle is captured once per sheet entry, before any pop, so the bank is written to
        // the screen beneath the sheet; if there is no previous entry it is null and the selection
        // is dropped.
        val handle = remember(it) { navController.previousBackStackEntry?.savedStateHandle }
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            NipBankSelector(
                onBankSelected = { bank: NipBank ->
                    handle?.set(SELECTED_NIP_BANK, bank)
                    backNavigation.navigateBack(it)
                },
            )
        }
    }
}
