/*
 * Lists the navigation events that the wallet selection flow can emit. They are handled by a
 * single exhaustive when in the navigation handler.
 */
package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.flowlogin.domain.models.TwoFAMethod

sealed interface DefiWalletSelectionNavigationEvent : NavigationEvent {
    data object RequestPin : DefiWalletSelectionNavigationEvent
    /**
     * Carries the 2FA method that the handler passes to its code-request callback.
     */
    data class Request2FACode(val twofactorType: TwoFAMethod) : DefiWalletSelectionNavigationEvent
    data object WalletUnlocked : DefiWalletSelectionNavigationEvent
    data object NavigateToCreateWallet : DefiWalletSelectionNavigationEvent
    /**
     * The handler switches to custodial mode before going back.
     */
    data object ExitFlow : DefiWalletSelectionNavigationEvent
}
