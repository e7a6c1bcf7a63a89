/*
 * Holds the state of the DeFi wallet selection screen: loading the wallet list, unlocking with a
 * password, 2FA verification, any error, and the current step. The defaults give the start state,
 * with wallets loading, none selected, empty inputs and the password step.
 */
package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletSummary

/**
 * Being a data class, each change is made as a copy.
 */
data class DefiWalletSelectionModelState(
    val wallets: DataResource<List<DefiWalletSummary>> = DataResource.Loading,
    val selectedWallet: DefiWalletSummary? = null,
    val isRefreshing: Boolean = false,
    // Password unlock state
    val password: String = "",
    val isUnlocking: Boolean = false,
    // 2FA verification state
    val twoFactorCode: String = "",
    val last4PhoneNumber: String? = null,
    val isVerifying: Boolean = false,
    val smsResendAllowed: Boolean = false,
    val secondsLeftToResend: Int = 0,
    // Error state
    val error: DefiWalletSelectionError? = null,
    // Current step in the flow
    val step: DefiWalletSelectionStep = DefiWalletSelectionStep.PASSWORD
) : ModelState
