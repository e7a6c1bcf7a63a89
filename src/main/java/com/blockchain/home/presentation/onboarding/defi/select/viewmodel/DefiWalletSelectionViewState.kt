/*
 * Defines the four screens that DefiWalletSelectionViewModel.reduce can produce: a full loading
 * state, the wallet list, password input and SMS code input. Each screen reports whether it has
 * data worth showing.
 */
package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletSummary

sealed interface DefiWalletSelectionViewState : ViewState {
    data object Loading : DefiWalletSelectionViewState

    data class WalletSelectionList(
        val wallets: DataResource<List<DefiWalletSummary>>,
        val isLoading: Boolean,
        val hasError: Boolean,
        val errorMessage: String? = null
    ) : DefiWalletSelectionViewState {
        /**
         * True only when wallets are loaded as Data with at least one entry; Loading, Error or an
         * empty list give false.
         */
        override val hasDisplayableData: Boolean
            get() = wallets is DataResource.Data && wallets.data.isNotEmpty()
    }

    data class PasswordInput(
        val selectedWallet: DefiWalletSummary,
        val password: String,
        val error: DefiWalletSelectionError.Password?,
        val isUnlocking: Boolean
    ) : DefiWalletSelectionViewState {
        /**
         * Password input always has a selected wallet to show.
         */
        override val hasDisplayableData: Boolean = true
    }

    data class Sms2FAInput(
        val selectedWallet: DefiWalletSummary,
        val last4PhoneNumber: String,
        val isVerifying: Boolean,
        val canResend: Boolean,
        val secondsLeftToResend: Int
    ) : DefiWalletSelectionViewState {
        /**
         * SMS input always has a wallet and phone digits to show.
         */
        override val hasDisplayableData: Boolean = true
    }
}
