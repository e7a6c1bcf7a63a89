package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.flowlogin.domain.models.DefiWalletSummary

sealed interface DefiWalletSelectionIntent : Intent<DefiWalletSelectionModelState> {
    data object LoadWallets : DefiWalletSelectionIntent
    data object RefreshWallets : DefiWalletSelectionIntent
    data class WalletSelected(val wallet: DefiWalletSummary) : DefiWalletSelectionIntent
    data class PasswordChanged(val password: String) : DefiWalletSelectionIntent
    data object UnlockWallet : DefiWalletSelectionIntent
    data class PinValidated(val pin: String) : DefiWalletSelectionIntent
    data class TwoFactorCodeReceived(val code: String) : DefiWalletSelectionIntent
    data class TwoFactorVerifiedPayload(val verifiedPayload: String) : DefiWalletSelectionIntent
    data class ValidateSms2FACode(val code: String) : DefiWalletSelectionIntent
    data object ResendSms2FACode : DefiWalletSelectionIntent
    data object BackPressed : DefiWalletSelectionIntent
}
