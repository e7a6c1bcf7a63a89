/*
 * Turns DeFi wallet selection navigation events into calls on callbacks and services that the
 * caller supplies. The generic event is narrowed to the flow's own sealed type, and each subtype
 * is dispatched. Unlock and create-wallet go straight to their callbacks. A PIN request builds the
 * PIN validation intent and starts it through the given result launcher. A 2FA request passes on
 * its method. Exit runs in the given coroutine scope, because switching the wallet mode suspends.
 */
package com.blockchain.home.presentation.onboarding.defi.select

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.home.presentation.navigation.PinNavigator
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionNavigationEvent
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun handleDefiWalletSelectionNavigation(
    event: NavigationEvent,
    onWalletUnlocked: () -> Unit,
    onNavigateToCreateWallet: () -> Unit,
    pinLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    pinNavigator: PinNavigator,
    context: Context,
    on2FACodeRequested: (TwoFAMethod) -> Unit,
    coroutineScope: CoroutineScope,
    walletModeService: WalletModeService,
    onBackPressed: () -> Unit
) {
    // The cast throws ClassCastException for any other NavigationEvent. Because the sealed
    // interface is matched, the when must cover every subtype, so adding an event breaks the build
    // until it is handled here.
    when (val navigationEvent = event as DefiWalletSelectionNavigationEvent) {
        is DefiWalletSelectionNavigationEvent.WalletUnlocked -> onWalletUnlocked()
        is DefiWalletSelectionNavigationEvent.NavigateToCreateWallet -> onNavigateToCreateWallet()
        is DefiWalletSelectionNavigationEvent.RequestPin -> pinLauncher.launch(
            pinNavigator.navigateToPinValidation(context)
        )

        is DefiWalletSelectionNavigationEvent.Request2FACode -> on2FACodeRequested(navigationEvent.twofactorType)
        is DefiWalletSelectionNavigationEvent.ExitFlow -> coroutineScope.launch {
            // Runs in a coroutine, so the handler returns at once and the update and back
            // navigation happen later.
            exitDefiWalletSelection(walletModeService, onBackPressed)
        }
    }
}

private suspend fun exitDefiWalletSelection(
    walletModeService: WalletModeService,
    onBackPressed: () -> Unit
) {
    // Leaving the flow puts the app back in custodial mode. onBackPressed runs only after this
    // suspend call returns, so it is skipped if the update throws.
    walletModeService.updateEnabledWalletMode(WalletMode.CUSTODIAL)
    onBackPressed()
}
