package com.blockchain.flowlogin.createwallet

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface CreateWalletNavigation : NavigationEvent {
    data class EmailVerification(val email: String) : CreateWalletNavigation
    data object ReenterRecoveryPhrase : CreateWalletNavigation
    data class ShowCredentialSavingPrompt(val email: String, val password: String) : CreateWalletNavigation
    data object PinEntry : CreateWalletNavigation
}
